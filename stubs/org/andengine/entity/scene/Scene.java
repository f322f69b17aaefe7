// Stand-in for AndEngine's Scene: the root entity; hands touches to its touch areas.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {

    private final List<Entity> touchAreas = new ArrayList<>();
    private boolean frontToBack;
    private boolean touchAreaBindingOnActionDown;
    private IOnSceneTouchListener sceneTouchListener;
    private SpriteBackground background;

    public void registerTouchArea(Entity area) {
        touchAreas.add(area);
    }

    public void setBackground(SpriteBackground background) {
        this.background = background;
    }

    // What the Back key does on this scene: up to subclasses.
    public void back() {
    }

    // Then the last registered touch area is tried first; by default the first registered is.
    public void setOnAreaTouchTraversalFrontToBack() {
        frontToBack = true;
    }

    public void setTouchAreaBindingOnActionDownEnabled(boolean enabled) {
        touchAreaBindingOnActionDown = enabled;
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener listener) {
        sceneTouchListener = listener;
    }

    // A touch in camera coordinates: the visible touch areas under it in turn, then the listener.
    public boolean onSceneTouchEvent(TouchEvent touch) {
        List<Entity> areas = new ArrayList<>(touchAreas);
        if (frontToBack) {
            Collections.reverse(areas);
        }
        for (Entity area : areas) {
            if (area.isVisible() && area.contains(touch.getX(), touch.getY())) {
                float[] local = area.convertSceneToLocalCoordinates(touch.getX(), touch.getY());
                if (area.onAreaTouched(touch, local[0], local[1])) {
                    return true;
                }
            }
        }
        return sceneTouchListener != null && sceneTouchListener.onSceneTouchEvent(this, touch);
    }
}
