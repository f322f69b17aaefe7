// Stand-in for AndEngine's TextOptions: how a Text aligns its lines.
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions {

    private final HorizontalAlign align;

    public TextOptions(HorizontalAlign align) {
        this.align = align;
    }

    public HorizontalAlign getHorizontalAlign() {
        return align;
    }
}
