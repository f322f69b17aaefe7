// Stand-in for AndEngine's IRendererListener: told the surface's size.
package org.andengine.opengl.view;

public interface IRendererListener {

    void onSurfaceChanged(RenderSurfaceView view, int width, int height);
}
