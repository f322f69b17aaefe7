// Stand-in for AndEngine's FPSLogger: logs ticks per second once a second.
package org.andengine.entity.util;

import android.util.Log;

import java.util.Locale;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {

    private float seconds;
    private int frames;

    @Override
    public void onUpdate(float secondsElapsed) {
        frames++;
        seconds += secondsElapsed;
        if (seconds >= 1) {
            Log.d("AndEngine", String.format(Locale.US, "FPS: %.2f", frames / seconds));
            reset();
        }
    }

    @Override
    public void reset() {
        frames = 0;
        seconds = 0;
    }
}
