// Stand-in for AndEngine's SoundFactory: loads sound assets into the SoundPool.
package org.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class SoundFactory {

    // A missing asset throws an IOException.
    public static Sound createSoundFromAsset(SoundManager soundManager, Context context, String path)
            throws IOException {
        try (AssetFileDescriptor fd = context.getAssets().openFd(path)) {
            return new Sound(soundManager, soundManager.getSoundPool().load(fd, 1));
        }
    }
}
