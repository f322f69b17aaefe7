// Stand-in for AndEngine's SVGParseException: an asset that isn't well-formed SVG.
package org.andengine.extension.svg.exception;

public class SVGParseException extends Exception {

    public SVGParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
