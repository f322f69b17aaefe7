// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: regions sized from image assets.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {

    // Decodes only the bounds; a missing or unreadable asset is logged and gives an empty region.
    public static TextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context, String path, int x, int y) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.e("AndEngine", "Failed loading asset " + path, e);
            return new TextureRegion(0, 0);
        }
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            Log.e("AndEngine", "Failed decoding asset " + path);
            return new TextureRegion(0, 0);
        }
        if (x < 0 || y < 0 || x + width > atlas.getWidth() || y + height > atlas.getHeight()) {
            throw new IllegalArgumentException(path + " (" + width + "x" + height + ") at " + x + "," + y
                    + " exceeds its atlas of " + atlas.getWidth() + "x" + atlas.getHeight());
        }
        // Nothing is put into the atlas, unlike AndEngine, which places the image there at x, y.
        return new TextureRegion(width, height);
    }
}
