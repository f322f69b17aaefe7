// Stand-in for AndEngine's Text: no renderer; capacity, text and measured size are real.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.exception.FontException;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public class Text extends Entity {

    private final Font font;
    private final int capacity;
    private CharSequence text;
    private HorizontalAlign align = HorizontalAlign.LEFT;

    // The first text sets how many characters this Text can ever hold.
    public Text(float x, float y, Font font, CharSequence text, VertexBufferObjectManager vbom) {
        super(x, y, 0, 0);
        this.font = font;
        capacity = text.length();
        setText(text);
    }

    public CharSequence getText() {
        return text;
    }

    // Width: the widest line; height: the lines times the font's line height.
    public void setText(CharSequence text) {
        if (text.length() > capacity) {
            throw new FontException("Characters: maximum: '" + capacity + "' required: '" + text.length() + "'.");
        }
        this.text = text;
        String[] lines = text.toString().split("\n", -1);
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, font.measureText(line));
        }
        setSize(width, lines.length * font.getLineHeight());
    }

    public void setHorizontalAlign(HorizontalAlign align) {
        this.align = align;
    }

    public void setTextOptions(TextOptions options) {
        align = options.getHorizontalAlign();
    }
}
