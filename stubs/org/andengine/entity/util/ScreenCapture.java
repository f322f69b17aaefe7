// Stand-in for AndEngine's ScreenCapture: nothing is drawn; writes a blank PNG of the size asked.
package org.andengine.entity.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

import org.andengine.entity.Entity;

public class ScreenCapture extends Entity {

    private int width, height;
    private String path;
    private IScreenCaptureCallback callback;

    public void capture(int width, int height, String path, IScreenCaptureCallback callback) {
        this.width = width;
        this.height = height;
        this.path = path;
        this.callback = callback;
    }

    /**
     * The PNG is written on the next update after capture is asked for, whereas AndEngine's
     * ScreenCapture reads the frame's pixels while it draws.
     */
    @Override
    public void onUpdate(float secondsElapsed) {
        super.onUpdate(secondsElapsed);
        IScreenCaptureCallback pending = callback;
        if (pending == null) {
            return;
        }
        callback = null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG encoding failed");
            }
        } catch (IOException e) {
            pending.onScreenCaptureFailed(path, e);
            return;
        }
        pending.onScreenCaptured(path);
    }

    public interface IScreenCaptureCallback {

        void onScreenCaptured(String filePath);

        void onScreenCaptureFailed(String filePath, Exception exception);
    }
}
