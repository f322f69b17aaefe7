// Stand-in for AndEngine's BaseGameActivity: creates engine and game; pauses and resumes.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface, IRendererListener {

    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;
    private boolean creating, populating, created;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEngine = onCreateEngine(onCreateEngineOptions());
        onSetContentView();
    }

    @Override
    public Engine onCreateEngine(EngineOptions options) {
        return new Engine(options);
    }

    protected void onSetContentView() {
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);
        setContentView(mRenderSurfaceView);
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public FontManager getFontManager() {
        return mEngine.getFontManager();
    }

    // The first size any render surface reports creates the game, once.
    @Override
    public void onSurfaceChanged(RenderSurfaceView view, int width, int height) {
        // Runs on the UI thread at the first size report, where AndEngine starts the game from its
        // GL thread when the surface is created.
        if (!creating) {
            creating = true;
            onCreateResources(() -> onCreateScene(this::onSceneCreated));
        }
    }

    // Each scene reported becomes the engine's; the first is populated, then the engine starts.
    private void onSceneCreated(Scene scene) {
        mEngine.setScene(scene);
        if (!populating) {
            populating = true;
            onPopulateScene(scene, () -> {
                created = true;
                mEngine.start();
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEngine.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (created) {
            mEngine.start();
        }
    }
}
