// Stand-in for AndEngine's VelocityParticleInitializer: a random velocity within ranges.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.ParticleSystem.Particle;

public class VelocityParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {

    private final float minX, maxX, minY, maxY;

    public VelocityParticleInitializer(float minVelocityX, float maxVelocityX, float minVelocityY, float maxVelocityY) {
        minX = minVelocityX;
        maxX = maxVelocityX;
        minY = minVelocityY;
        maxY = maxVelocityY;
    }

    @Override
    public void onInitializeParticle(Particle<T> particle) {
        particle.setVelocity(minX + (float) Math.random() * (maxX - minX), minY + (float) Math.random() * (maxY - minY));
    }
}
