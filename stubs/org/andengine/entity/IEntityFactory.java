// Stand-in for AndEngine's IEntityFactory: makes an entity at a point.
package org.andengine.entity;

public interface IEntityFactory<T extends IEntity> {

    T create(float x, float y);
}
