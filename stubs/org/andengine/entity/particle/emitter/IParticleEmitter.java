// Stand-in for AndEngine's IParticleEmitter: where particles start.
package org.andengine.entity.particle.emitter;

public interface IParticleEmitter {

    void getPositionOffset(float[] offset);
}
