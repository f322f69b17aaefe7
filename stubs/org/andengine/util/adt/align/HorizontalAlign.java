// Stand-in for AndEngine's HorizontalAlign: text alignment.
package org.andengine.util.adt.align;

public enum HorizontalAlign {
    LEFT, CENTER, RIGHT
}
