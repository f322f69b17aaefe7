// Stand-in for AndEngine's FillResolutionPolicy: the surface fills its view.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}
