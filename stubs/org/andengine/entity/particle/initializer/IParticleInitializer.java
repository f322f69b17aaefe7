// Stand-in for AndEngine's IParticleInitializer: sets up a spawned particle.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.ParticleSystem.Particle;

public interface IParticleInitializer<T extends IEntity> {

    void onInitializeParticle(Particle<T> particle);
}
