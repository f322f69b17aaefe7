// Stand-in for AndEngine's LimitedFPSEngine: an Engine ticking fps times a second.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {

    public LimitedFPSEngine(EngineOptions options, int framesPerSecond) {
        super(options);
        fps = framesPerSecond;
    }
}
