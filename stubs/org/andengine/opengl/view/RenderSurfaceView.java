// Stand-in for AndEngine's RenderSurfaceView: a View drawing nothing; reports size, passes touches on.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {

    private Engine engine;
    private IRendererListener listener;
    private int reportedWidth, reportedHeight;

    public RenderSurfaceView(Context context) {
        super(context);
    }

    public void setRenderer(Engine engine, IRendererListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    // Tells the listener each new size once.
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // AndEngine's listener hears from the GL thread; this stub calls it from the UI thread and
        // skips a repeat of the last size.
        if (listener != null && width > 0 && height > 0 && (width != reportedWidth || height != reportedHeight)) {
            reportedWidth = width;
            reportedHeight = height;
            listener.onSurfaceChanged(this, width, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (engine != null && getWidth() > 0 && getHeight() > 0) {
            engine.onTouchEvent(event, getWidth(), getHeight());
        }
        return true;
    }
}
