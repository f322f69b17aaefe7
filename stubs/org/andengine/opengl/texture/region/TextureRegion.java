// Stand-in for AndEngine's TextureRegion: a sized part of an atlas.
package org.andengine.opengl.texture.region;

public class TextureRegion implements ITextureRegion {

    private final float width, height;

    public TextureRegion(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }
}
