// Stand-in for AndEngine's ParticleSystem: no renderer; spawning, motion and modifiers are real.
package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;

public class ParticleSystem<T extends IEntity> extends Entity {

    private final IEntityFactory<T> factory;
    private final IParticleEmitter emitter;
    private final float rateMin, rateMax;
    private final int particlesMax;
    private final List<IParticleInitializer<T>> initializers = new ArrayList<>();
    private final List<IParticleModifier<T>> modifiers = new ArrayList<>();
    private final List<Particle<T>> particles = new ArrayList<>();
    private float due;

    public ParticleSystem(IEntityFactory<T> factory, IParticleEmitter emitter, float rateMin, float rateMax,
                          int particlesMax) {
        this.factory = factory;
        this.emitter = emitter;
        this.rateMin = rateMin;
        this.rateMax = rateMax;
        this.particlesMax = particlesMax;
    }

    public void addParticleInitializer(IParticleInitializer<T> initializer) {
        initializers.add(initializer);
    }

    public void addParticleModifier(IParticleModifier<T> modifier) {
        modifiers.add(modifier);
    }

    // Moves and modifies the live particles, then spawns those due at the rate, up to the maximum.
    @Override
    public void onUpdate(float secondsElapsed) {
        for (Particle<T> p : particles) {
            p.lifeTime += secondsElapsed;
            p.entity.setPosition(p.entity.getX() + p.velocityX * secondsElapsed,
                    p.entity.getY() + p.velocityY * secondsElapsed);
            for (IParticleModifier<T> modifier : modifiers) {
                modifier.onUpdateParticle(p);
            }
        }
        due += (rateMin + (float) Math.random() * (rateMax - rateMin)) * secondsElapsed;
        for (; due >= 1; due--) {
            // No particle is ever removed, so once particlesMax is reached spawning stops for
            // good, whereas AndEngine recycles particles that expire.
            if (particles.size() < particlesMax) {
                float[] at = new float[2];
                emitter.getPositionOffset(at);
                Particle<T> p = new Particle<>(factory.create(at[0], at[1]));
                initializers.forEach(i -> i.onInitializeParticle(p));
                modifiers.forEach(m -> m.onInitializeParticle(p));
                particles.add(p);
                attachChild(p.entity);
            }
        }
        super.onUpdate(secondsElapsed);
    }

    // One live particle: its entity, velocity and age.
    public static class Particle<T extends IEntity> {

        private final T entity;
        private float velocityX, velocityY, lifeTime;

        Particle(T entity) {
            this.entity = entity;
        }

        public T getEntity() {
            return entity;
        }

        public float getLifeTime() {
            return lifeTime;
        }

        public void setVelocity(float velocityX, float velocityY) {
            this.velocityX = velocityX;
            this.velocityY = velocityY;
        }
    }
}
