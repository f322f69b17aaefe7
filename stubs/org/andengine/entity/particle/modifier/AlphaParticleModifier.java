// Stand-in for AndEngine's AlphaParticleModifier: fades particles.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class AlphaParticleModifier<T extends IEntity> extends SpanParticleModifier<T> {

    private final float from, to;

    public AlphaParticleModifier(float fromTime, float toTime, float fromAlpha, float toAlpha) {
        super(fromTime, toTime);
        from = fromAlpha;
        to = toAlpha;
    }

    @Override
    protected void apply(T entity, float progress) {
        entity.setAlpha(lerp(from, to, progress));
    }
}
