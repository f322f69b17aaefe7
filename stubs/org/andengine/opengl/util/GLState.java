// Stand-in for AndEngine's GLState: no GL context; its switches do nothing.
package org.andengine.opengl.util;

public class GLState {

    public void enableDither() {
    }
}
