// Stand-in for AndEngine's RotationParticleModifier: turns particles.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class RotationParticleModifier<T extends IEntity> extends SpanParticleModifier<T> {

    private final float from, to;

    public RotationParticleModifier(float fromTime, float toTime, float fromRotation, float toRotation) {
        super(fromTime, toTime);
        from = fromRotation;
        to = toRotation;
    }

    @Override
    protected void apply(T entity, float progress) {
        entity.setRotation(lerp(from, to, progress));
    }
}
