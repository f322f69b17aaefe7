// Stand-in for AndEngine's Entity: no renderer; geometry, colour, children and handlers are real.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class Entity implements IEntity {

    private float x, y, width, height;
    private float scaleX = 1, scaleY = 1;
    private float scaleCenterX = Float.NaN, scaleCenterY = Float.NaN;
    private float rotation;
    private float red = 1, green = 1, blue = 1, alpha = 1;
    private boolean visible = true;
    private boolean disposed;
    private int zIndex;
    private IEntity parent;
    private final List<IEntity> children = new ArrayList<>();
    private final List<IUpdateHandler> updateHandlers = new ArrayList<>();

    public Entity() {
    }

    public Entity(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    // The centre, in the parent's coordinates, y up.
    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    // Local, from the bottom-left corner; the middle until set.
    public void setScaleCenter(float x, float y) {
        scaleCenterX = x;
        scaleCenterY = y;
    }

    // Only drawing turns about it, so it is not kept.
    public void setRotationCenter(float x, float y) {
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setColor(Color color) {
        setColor(color.getRed(), color.getGreen(), color.getBlue());
        alpha = color.getAlpha();
    }

    public void setColor(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    // Nothing is drawn, so nothing is culled.
    public void setCullingEnabled(boolean cullingEnabled) {
    }

    public IEntity getParent() {
        return parent;
    }

    public void setParent(IEntity parent) {
        this.parent = parent;
    }

    public void attachChild(IEntity child) {
        if (child.getParent() != null) {
            throw new IllegalStateException("pEntity already has a parent!");
        }
        children.add(child);
        child.setParent(this);
    }

    public boolean detachChild(IEntity child) {
        if (!children.remove(child)) {
            return false;
        }
        child.setParent(null);
        return true;
    }

    public boolean detachSelf() {
        return parent != null && parent.detachChild(this);
    }

    // Stable: children of equal z-index keep their order.
    public void sortChildren(boolean immediate) {
        // Sorts at once even when immediate is false, whereas AndEngine then only marks the
        // children to be sorted before the next draw.
        children.sort(Comparator.comparingInt(IEntity::getZIndex));
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        if (disposed) {
            throw new IllegalStateException("Entity already disposed");
        }
        disposed = true;
    }

    public void registerUpdateHandler(IUpdateHandler updateHandler) {
        updateHandlers.add(updateHandler);
    }

    public boolean unregisterUpdateHandler(IUpdateHandler updateHandler) {
        return updateHandlers.remove(updateHandler);
    }

    // Own handlers, then the children; either list may change meanwhile.
    public void onUpdate(float secondsElapsed) {
        for (IUpdateHandler h : new ArrayList<>(updateHandlers)) {
            if (updateHandlers.contains(h)) {
                h.onUpdate(secondsElapsed);
            }
        }
        for (IEntity child : new ArrayList<>(children)) {
            if (child.getParent() == this) {
                child.onUpdate(secondsElapsed);
            }
        }
    }

    /**
     * Does nothing, while AndEngine's Entity.reset restores visibility, colour, scale and rotation
     * and resets its update handlers and children.
     */
    public void reset() {
    }

    public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
        return false;
    }

    // Whether a scene point lies in the scaled bounds (rotation ignored).
    public boolean contains(float px, float py) {
        float[] b = getSceneBounds();
        return px >= Math.min(b[0], b[1]) && px <= Math.max(b[0], b[1])
                && py >= Math.min(b[2], b[3]) && py <= Math.max(b[2], b[3]);
    }

    // A scene point in local coordinates: unscaled, from the bottom-left corner.
    public float[] convertSceneToLocalCoordinates(float px, float py) {
        float[] b = getSceneBounds();
        return new float[] {(px - b[0]) / scaleX, (py - b[2]) / scaleY};
    }

    // The scaled left, right, bottom and top in scene coordinates (the parents' positions added).
    private float[] getSceneBounds() {
        float left = x - width / 2;
        float bottom = y - height / 2;
        // Only the parents' positions are summed; their scale and rotation are left out, unlike
        // AndEngine, which applies each parent's full transformation.
        for (IEntity p = parent; p != null; p = p.getParent()) {
            left += p.getX();
            bottom += p.getY();
        }
        float cx = Float.isNaN(scaleCenterX) ? width / 2 : scaleCenterX;
        float cy = Float.isNaN(scaleCenterY) ? height / 2 : scaleCenterY;
        return new float[] {left + cx * (1 - scaleX), left + cx + (width - cx) * scaleX,
                bottom + cy * (1 - scaleY), bottom + cy + (height - cy) * scaleY};
    }
}
