// Stand-in for AndEngine's IEntity: what the engine needs of a scene node.
package org.andengine.entity;

public interface IEntity {

    float getX();

    float getY();

    void setPosition(float x, float y);

    void setAlpha(float alpha);

    void setRotation(float rotation);

    void setColor(float red, float green, float blue);

    int getZIndex();

    IEntity getParent();

    void setParent(IEntity parent);

    boolean detachChild(IEntity child);

    void onUpdate(float secondsElapsed);
}
