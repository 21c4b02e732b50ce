// Host stand-in: libGDX's native library is not loaded under Robolectric; the shadows beside
// this one do in Java what its natives would.
package com.evrono.skatingsheep.host;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GdxNativesLoader.class)
public class ShadowGdxNativesLoader {

    @Implementation
    protected static void load() {
    }
}
