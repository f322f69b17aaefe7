// Stand-in for AndEngine's FontFactory: fonts from TrueType assets.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;

public class FontFactory {

    public static Font createFromAsset(FontManager fontManager, TextureManager textureManager, int textureWidth,
                                      int textureHeight, AssetManager assets, String path, float size,
                                      boolean antiAlias, int color) {
        // Ignores the texture arguments that AndEngine uses to build glyph textures.
        return new Font(fontManager, Typeface.createFromAsset(assets, path), size, antiAlias, color);
    }
}
