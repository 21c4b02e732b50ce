// Host stand-in for the device's EGL: libGDX's graphics start without it, and pausing or
// destroying runs one frame at once instead of waiting for a render thread.
package com.evrono.skatingsheep.host;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.WindowedMean;
import com.badlogic.gdx.utils.TimeUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @RealObject
    AndroidGraphics graphics;

    @Implementation
    protected boolean checkGL20() {
        // Always true, whereas libGDX's AndroidGraphics checks the GL ES version the device
        // offers.
        return true;
    }

    @Implementation
    protected void onSurfaceCreated(GL10 gl, EGLConfig config) {
        ReflectionHelpers.callInstanceMethod(graphics, "setupGL", ClassParameter.from(GL10.class, gl));
        ReflectionHelpers.setField(graphics, "mean", new WindowedMean(5));
        // libGDX, being instrumented, reads its time from the Robolectric clock, as TimeUtils does.
        ReflectionHelpers.setField(graphics, "lastFrameTime", TimeUtils.nanoTime());
    }

    @Implementation
    protected void pause() {
        if (!(Boolean) ReflectionHelpers.getField(graphics, "running")) {
            return;
        }
        ReflectionHelpers.setField(graphics, "running", false);
        ReflectionHelpers.setField(graphics, "pause", true);
        graphics.onDrawFrame(null);
    }

    @Implementation
    protected void destroy() {
        ReflectionHelpers.setField(graphics, "running", false);
        ReflectionHelpers.setField(graphics, "destroy", true);
        graphics.onDrawFrame(null);
    }
}
