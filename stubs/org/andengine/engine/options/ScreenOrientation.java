// Stand-in for AndEngine's ScreenOrientation: the orientation asked for.
package org.andengine.engine.options;

public enum ScreenOrientation {
    PORTRAIT_FIXED
}
