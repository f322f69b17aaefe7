// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder: checks sources fit, singly and by area.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BlackPawnTextureAtlasBuilder<S extends IBitmapTextureAtlasSource, T extends BitmapTextureAtlas>
        implements ITextureAtlasBuilder<S, T> {

    private final int borderSpacing, sourceSpacing, padding;

    public BlackPawnTextureAtlasBuilder(int borderSpacing, int sourceSpacing, int padding) {
        this.borderSpacing = borderSpacing;
        this.sourceSpacing = sourceSpacing;
        this.padding = padding;
    }

    /**
     * Only each source's size and the total area are checked, so this passes some sets that
     * AndEngine's packing, which places each source in turn, rejects.
     */
    @Override
    public void build(T atlas, List<S> sources) throws TextureAtlasBuilderException {
        long width = atlas.getWidth() - 2L * borderSpacing;
        long height = atlas.getHeight() - 2L * borderSpacing;
        long area = 0;
        for (S source : sources) {
            long w = source.getTextureWidth() + 2L * padding;
            long h = source.getTextureHeight() + 2L * padding;
            if (w > width || h > height) {
                throw new TextureAtlasBuilderException("A source of " + w + "x" + h + " exceeds the atlas.");
            }
            area += (w + sourceSpacing) * (h + sourceSpacing);
        }
        if (area > (width + sourceSpacing) * (height + sourceSpacing)) {
            throw new TextureAtlasBuilderException("The sources together exceed the atlas.");
        }
    }
}
