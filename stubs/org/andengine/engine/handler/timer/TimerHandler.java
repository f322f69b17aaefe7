// Stand-in for AndEngine's TimerHandler: fires once after its seconds; reset() arms it again.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {

    private final float seconds;
    private final ITimerCallback callback;
    private float elapsed;
    private boolean fired;

    public TimerHandler(float seconds, ITimerCallback callback) {
        this.seconds = seconds;
        this.callback = callback;
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        if (!fired) {
            elapsed += secondsElapsed;
            if (elapsed >= seconds) {
                fired = true;
                callback.onTimePassed(this);
            }
        }
    }

    @Override
    public void reset() {
        fired = false;
        elapsed = 0;
    }
}
