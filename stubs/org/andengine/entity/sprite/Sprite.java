// Stand-in for AndEngine's Sprite: no renderer; position, size and touch bounds are real.
package org.andengine.entity.sprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {

    public Sprite(float x, float y, ITextureRegion region, VertexBufferObjectManager vbom) {
        this(x, y, region.getWidth(), region.getHeight(), region, vbom);
    }

    public Sprite(float x, float y, float width, float height, ITextureRegion region,
                  VertexBufferObjectManager vbom) {
        super(x, y, width, height);
    }

    // Never called: nothing is drawn.
    protected void preDraw(GLState glState, Camera camera) {
    }
}
