/*
 * Builds the splash scene: a logo sprite above a flower sprite that a timer keeps turning. All
 * positions and sizes come from resources.MAXX and MAXY. Because of that, prepare and loadSplash
 * must run before the scene is built.
 */
package com.quadenia.flowers;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;

public class splash extends Scene {

    /**
     * Built when the class first loads, which runs the constructor and reads resources.
     * createSplash also builds its own instance with new splash().
     */
    private static final splash ME = new splash();
    public static splash get() {
        return ME;
    }

    private static final String APP = main.APP;
    private Sprite sFlower, sSplash;

    public splash() {
        // Everything scales from an eighth of the screen width. With MAXX 720: mSize is 90, the
        // logo is 180 wide and 215*180/500 = 77.4 high, keeping the 500x215 image ratio. Its y is
        // offset by 90 from the flower's.
        float mSize = resources.get().MAXX / 8;
        float cY = resources.get().MAXY / 2;
        float cX = resources.get().MAXX / 2;
        // create and attach sprites
        attachChild(sSplash = new Sprite(cX, cY + mSize, mSize * 2, 215F*mSize*2/500,
                resources.get().itrSplash, resources.get().vbom)
        {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                // Dithering is switched on just before each of these sprites is drawn.
                pGLState.enableDither();
            }
        });
        attachChild(sFlower = new Sprite(cX, cY, mSize, mSize,
                resources.get().itrF, resources.get().vbom)
        {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        });

        // rotate the flower every 0.02 s; the handler is registered between the engine's steps
        resources.get().engine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // Fires every 0.02 s and reset() re-arms it. Each tick adds 5 degrees, about 250
                // degrees per second. The first tick sets rotation 0, because rotate is applied
                // before it is increased.
                registerUpdateHandler(new TimerHandler(0.02f, new ITimerCallback() {
                    // Field of the callback object, so the angle persists between ticks.
                    float rotate = 0;
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        sFlower.setRotation(rotate);
                        rotate += 5;
                        pTimerHandler.reset();
                    }
                }));
            }
        });

    }
}
