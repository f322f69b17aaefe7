// Stand-in for AndEngine's TextureOptions: unused without a renderer.
package org.andengine.opengl.texture;

public class TextureOptions {

    public static final TextureOptions DEFAULT = new TextureOptions();

    private TextureOptions() {
    }
}
