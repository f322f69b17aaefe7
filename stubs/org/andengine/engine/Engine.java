// Stand-in for AndEngine's Engine: no renderer; ticks handlers, scene and HUD on the main thread.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {

    private final Camera camera;
    private final List<IUpdateHandler> updateHandlers = new ArrayList<>();
    private final SoundManager soundManager;
    private final TextureManager textureManager = new TextureManager();
    private final FontManager fontManager = new FontManager();
    private final VertexBufferObjectManager vbom = new VertexBufferObjectManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    /**
     * The base Engine ticks 60 times a second here, while AndEngine's Engine updates without a
     * frame limit; the integer delay 1000 / fps turns 60 into 16 ms, about 62.5 ticks a second.
     */
    protected int fps = 60;
    private Scene scene;
    private boolean running;
    private long lastTick;

    public Engine(EngineOptions options) {
        camera = options.getCamera();
        soundManager = options.getAudioOptions().needsSound() ? new SoundManager() : null;
    }

    public Camera getCamera() {
        return camera;
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public SoundManager getSoundManager() {
        if (soundManager == null) {
            throw new IllegalStateException("To enable the SoundManager, check the EngineOptions!");
        }
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public FontManager getFontManager() {
        return fontManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return vbom;
    }

    public void registerUpdateHandler(IUpdateHandler updateHandler) {
        updateHandlers.add(updateHandler);
    }

    public void unregisterUpdateHandler(IUpdateHandler updateHandler) {
        updateHandlers.remove(updateHandler);
    }

    // Runs the runnable on the thread that steps the scenes (here the main looper), between steps.
    public void runOnUpdateThread(Runnable runnable) {
        handler.post(runnable);
    }

    // Ticks every 1/fps s on the main looper until stop().
    public void start() {
        if (!running) {
            running = true;
            lastTick = SystemClock.uptimeMillis();
            handler.postDelayed(tick, Math.max(1, 1000 / fps));
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void tick() {
        long now = SystemClock.uptimeMillis();
        float seconds = (now - lastTick) / 1000f;
        lastTick = now;
        onUpdate(seconds);
        if (running) {
            handler.postDelayed(tick, Math.max(1, 1000 / fps));
        }
    }

    // One step: the engine's handlers, then the scene, then the camera's HUD.
    public void onUpdate(float secondsElapsed) {
        for (IUpdateHandler h : new ArrayList<>(updateHandlers)) {
            if (updateHandlers.contains(h)) {
                h.onUpdate(secondsElapsed);
            }
        }
        if (scene != null) {
            scene.onUpdate(secondsElapsed);
        }
        if (camera.getHUD() != null) {
            camera.getHUD().onUpdate(secondsElapsed);
        }
    }

    // Maps view pixels to camera coordinates (y up); the HUD gets the touch first, then the scene.
    public boolean onTouchEvent(MotionEvent event, int viewWidth, int viewHeight) {
        int i = event.getActionIndex();
        float x = event.getX(i) * camera.getWidth() / viewWidth;
        float y = camera.getHeight() - event.getY(i) * camera.getHeight() / viewHeight;
        int action = switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> TouchEvent.ACTION_DOWN;
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> TouchEvent.ACTION_UP;
            case MotionEvent.ACTION_MOVE -> TouchEvent.ACTION_MOVE;
            default -> TouchEvent.ACTION_CANCEL;
        };
        TouchEvent touch = new TouchEvent(x, y, action);
        HUD hud = camera.getHUD();
        return hud != null && hud.onSceneTouchEvent(touch) || scene != null && scene.onSceneTouchEvent(touch);
    }
}
