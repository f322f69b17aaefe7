// Stand-in for AndEngine's PointParticleEmitter: particles start at one point.
package org.andengine.entity.particle.emitter;

public class PointParticleEmitter implements IParticleEmitter {

    private final float x, y;

    public PointParticleEmitter(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void getPositionOffset(float[] offset) {
        offset[0] = x;
        offset[1] = y;
    }
}
