// Host stand-in for libGDX's native buffers: plain direct buffers. Copies into them are left
// out, as the stand-in renderer draws nothing.
package com.evrono.skatingsheep.host;

import com.badlogic.gdx.utils.BufferUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BufferUtils.class)
public class ShadowBufferUtils {

    @Implementation
    protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
        // Garbage-collected here, whereas libGDX allocates this buffer natively for explicit
        // freeing.
        return ByteBuffer.allocateDirect(numBytes).order(ByteOrder.nativeOrder());
    }
}
