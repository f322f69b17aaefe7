// Stand-in for AndEngine's IResolutionPolicy: a marker; nothing is rendered.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
