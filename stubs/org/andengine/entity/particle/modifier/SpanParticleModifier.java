// Stand-in base of AndEngine's span particle modifiers: values linear between two ages of a particle.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.ParticleSystem.Particle;

public abstract class SpanParticleModifier<T extends IEntity> implements IParticleModifier<T> {

    private final float fromTime, toTime;

    protected SpanParticleModifier(float fromTime, float toTime) {
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    // Sets the values at progress 0 (at the from-time or before) to 1 (at the to-time or after).
    protected abstract void apply(T entity, float progress);

    protected static float lerp(float from, float to, float progress) {
        return from + (to - from) * progress;
    }

    @Override
    public void onInitializeParticle(Particle<T> particle) {
        apply(particle.getEntity(), 0);
    }

    @Override
    public void onUpdateParticle(Particle<T> particle) {
        float t = particle.getLifeTime();
        float progress = toTime <= fromTime ? (t >= toTime ? 1 : 0)
                : Math.max(0, Math.min(1, (t - fromTime) / (toTime - fromTime)));
        apply(particle.getEntity(), progress);
    }
}
