// Host stand-in for libGDX's native image decoder: it reads a PNG's size from its header and
// gives blank pixels of that size, as the stand-in renderer draws nothing.
package com.evrono.skatingsheep.host;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Gdx2DPixmap.class)
public class ShadowGdx2DPixmap {

    @Implementation
    protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
        // The IHDR chunk follows the 8-byte signature: width and height are big-endian at 16 and 20.
        if (len < 24 || buffer[offset + 1] != 'P' || buffer[offset + 2] != 'N' || buffer[offset + 3] != 'G') {
            // Only PNG passes, whereas libGDX's decoder also reads JPEG and BMP.
            return null;
        }
        int width = ByteBuffer.wrap(buffer, offset + 16, 4).getInt();
        int height = ByteBuffer.wrap(buffer, offset + 20, 4).getInt();
        return newPixmap(nativeData, width, height, requestedFormat == 0 ? Gdx2DPixmap.GDX2D_FORMAT_RGBA8888 : requestedFormat);
    }

    @Implementation
    protected static ByteBuffer newPixmap(long[] nativeData, int width, int height, int format) {
        nativeData[1] = width;
        nativeData[2] = height;
        nativeData[3] = format;
        // Always four bytes a pixel, whereas libGDX sizes the buffer by the format.
        return ByteBuffer.allocateDirect(width * height * 4);
    }

    @Implementation
    protected static String getFailureReason() {
        return "not a PNG";
    }
}
