// Stand-in for AndEngine's Font: no glyphs; measures texts with its Typeface and size.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {

    private final Paint paint = new Paint();

    public Font(FontManager fontManager, Typeface typeface, float size, boolean antiAlias, int color) {
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        paint.setAntiAlias(antiAlias);
        paint.setColor(color);
    }

    public float measureText(String text) {
        return paint.measureText(text);
    }

    // From the ascent to the descent, in whole pixels.
    public float getLineHeight() {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        return metrics.descent - metrics.ascent;
    }

    // Nothing to upload without a renderer.
    public void load() {
    }
}
