// Stand-in for AndEngine's ColorParticleModifier: tints particles.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class ColorParticleModifier<T extends IEntity> extends SpanParticleModifier<T> {

    private final float fromRed, toRed, fromGreen, toGreen, fromBlue, toBlue;

    public ColorParticleModifier(float fromTime, float toTime, float fromRed, float toRed,
                                 float fromGreen, float toGreen, float fromBlue, float toBlue) {
        super(fromTime, toTime);
        this.fromRed = fromRed;
        this.toRed = toRed;
        this.fromGreen = fromGreen;
        this.toGreen = toGreen;
        this.fromBlue = fromBlue;
        this.toBlue = toBlue;
    }

    @Override
    protected void apply(T entity, float progress) {
        entity.setColor(lerp(fromRed, toRed, progress), lerp(fromGreen, toGreen, progress),
                lerp(fromBlue, toBlue, progress));
    }
}
