// Stand-in for AndEngine's BitmapTextureAtlas: no texture; its size bounds its regions.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {

    private final int width, height;

    public BitmapTextureAtlas(TextureManager textureManager, int width, int height) {
        this(textureManager, width, height, TextureOptions.DEFAULT);
    }

    public BitmapTextureAtlas(TextureManager textureManager, int width, int height, TextureOptions options) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    // Nothing to upload without a renderer.
    public void load() {
    }
}
