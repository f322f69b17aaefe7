// Stand-in for AndEngine's SVG: a parsed SVG's size.
package org.andengine.extension.svg.adt;

public class SVG {

    private final float width, height;

    public SVG(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
