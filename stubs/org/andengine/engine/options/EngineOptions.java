// Stand-in for AndEngine's EngineOptions: the camera, touch and audio needs.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {

    private final Camera camera;
    private final TouchOptions touchOptions = new TouchOptions();
    private final AudioOptions audioOptions = new AudioOptions();

    /**
     * Fullscreen, orientation and resolution policy are dropped, whereas AndEngine's EngineOptions
     * keeps them for the activity to apply.
     */
    public EngineOptions(boolean fullscreen, ScreenOrientation orientation, IResolutionPolicy policy, Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }

    public TouchOptions getTouchOptions() {
        return touchOptions;
    }

    public AudioOptions getAudioOptions() {
        return audioOptions;
    }

    // Touches are passed on as they come.
    public static class TouchOptions {

        public TouchOptions setNeedsMultiTouch(boolean needsMultiTouch) {
            return this;
        }
    }

    public static class AudioOptions {

        private boolean needsSound;

        // No music is played.
        public AudioOptions setNeedsMusic(boolean needsMusic) {
            return this;
        }

        public AudioOptions setNeedsSound(boolean needsSound) {
            this.needsSound = needsSound;
            return this;
        }

        public boolean needsSound() {
            return needsSound;
        }
    }
}
