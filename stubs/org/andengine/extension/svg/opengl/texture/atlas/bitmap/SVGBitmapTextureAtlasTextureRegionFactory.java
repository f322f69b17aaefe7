// Stand-in for AndEngine's SVGBitmapTextureAtlasTextureRegionFactory: adds a region of the size asked.
package org.andengine.extension.svg.opengl.texture.atlas.bitmap;

import org.andengine.extension.svg.adt.SVG;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

public class SVGBitmapTextureAtlasTextureRegionFactory {

    // The SVG would be rasterized at width x height; its place in the atlas is up to build().
    public static TextureRegion createFromSVG(BuildableBitmapTextureAtlas atlas, SVG svg, int width, int height) {
        atlas.addTextureAtlasSource(new IBitmapTextureAtlasSource() {
            @Override
            public int getTextureWidth() {
                return width;
            }

            @Override
            public int getTextureHeight() {
                return height;
            }
        });
        return new TextureRegion(width, height);
    }
}
