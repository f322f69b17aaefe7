// Stand-in for AndEngine's Camera: the visible part of the scene and its HUD.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

public class Camera {

    private final float width;
    private final float height;
    private HUD hud;

    public Camera(float x, float y, float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public HUD getHUD() {
        return hud;
    }

    public void setHUD(HUD hud) {
        this.hud = hud;
    }
}
