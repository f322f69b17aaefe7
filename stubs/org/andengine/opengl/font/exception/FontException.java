// Stand-in for AndEngine's FontException: e.g. a text over its Text's capacity.
package org.andengine.opengl.font.exception;

public class FontException extends RuntimeException {

    public FontException(String message) {
        super(message);
    }
}
