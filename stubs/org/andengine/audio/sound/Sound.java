// Stand-in for AndEngine's Sound: a SoundPool sound; play() and stop() its stream.
package org.andengine.audio.sound;

public class Sound {

    private final SoundManager soundManager;
    private final int soundId;
    private int streamId;

    public Sound(SoundManager soundManager, int soundId) {
        this.soundManager = soundManager;
        this.soundId = soundId;
    }

    public void play() {
        streamId = soundManager.getSoundPool().play(soundId, 1, 1, 1, 0, 1);
    }

    public void stop() {
        if (streamId != 0) {
            soundManager.getSoundPool().stop(streamId);
        }
    }
}
