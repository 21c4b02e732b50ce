// Host stand-in for the device's OpenGL ES 2.0: every call does nothing, but shaders compile and
// programs link, so libGDX's sprite batches and shape renderers can be made.
package com.evrono.skatingsheep.host;

import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGL20.class)
public class ShadowAndroidGL20 {

    @Implementation
    protected int glCreateShader(int type) {
        // Always the same handle 1, whereas OpenGL ES gives each new shader its own name.
        return 1;
    }

    @Implementation
    protected int glCreateProgram() {
        return 1;
    }

    @Implementation
    protected void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(0, pname == GL20.GL_COMPILE_STATUS ? GL20.GL_TRUE : 0);
    }

    @Implementation
    protected void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(0, pname == GL20.GL_LINK_STATUS ? GL20.GL_TRUE : 0);
    }
}
