// Stand-in for AndEngine's BuildableBitmapTextureAtlas: collects sources; build() checks they fit.
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;

public class BuildableBitmapTextureAtlas {

    private final BitmapTextureAtlas atlas;
    private final List<IBitmapTextureAtlasSource> sources = new ArrayList<>();

    public BuildableBitmapTextureAtlas(TextureManager textureManager, int width, int height) {
        atlas = new BitmapTextureAtlas(textureManager, width, height);
    }

    public void addTextureAtlasSource(IBitmapTextureAtlasSource source) {
        sources.add(source);
    }

    /**
     * Only checks that the sources fit; AndEngine's build also gives each source its position in
     * the atlas.
     */
    public void build(ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> builder)
            throws TextureAtlasBuilderException {
        builder.build(atlas, sources);
    }

    public void load() {
        atlas.load();
    }
}
