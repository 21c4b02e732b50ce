// Host stand-in for the device's GL thread: it keeps the renderer, creates its surface at the
// size of the display and, while resumed and rendering continuously, draws a frame every 16 ms
// on the main looper, so game time follows Robolectric's clock.
package com.evrono.skatingsheep.host;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {

    /** A GL10 whose every call does nothing and answers 0, false or null. */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getReturnType() == int.class ? 0
                    : method.getReturnType() == boolean.class ? false : null);

    @RealObject
    GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean created;
    private boolean resumed;
    private boolean scheduled;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = () -> {
        scheduled = false;
        if (resumed) {
            renderer.onDrawFrame(GL);
            schedule();
        }
    };

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        // Only keeps the renderer, whereas Android's GLSurfaceView also starts its GL thread here
        // and throws if a renderer was already set.
        this.renderer = renderer;
    }

    @Implementation
    protected void onResume() {
        resumed = true;
        // The surface is made once, at the display's size rather than the view's, and later
        // resumes reuse it.
        if (!created) {
            created = true;
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            renderer.onSurfaceCreated(GL, null);
            renderer.onSurfaceChanged(GL, metrics.widthPixels, metrics.heightPixels);
        }
        schedule();
    }

    @Implementation
    protected void onPause() {
        resumed = false;
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        schedule();
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void requestRender() {
        if (resumed && !scheduled) {
            scheduled = true;
            handler.postDelayed(frame, 16);
        }
    }

    private void schedule() {
        if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            requestRender();
        }
    }
}
