// Stand-in for AndEngine's ITextureAtlasBuilder: packs sources or says they don't fit.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

public interface ITextureAtlasBuilder<S, T> {

    void build(T atlas, List<S> sources) throws TextureAtlasBuilderException;

    class TextureAtlasBuilderException extends Exception {

        public TextureAtlasBuilderException(String message) {
            super(message);
        }
    }
}
