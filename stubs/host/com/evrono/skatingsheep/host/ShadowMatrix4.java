// Host stand-in for libGDX's native matrix maths, in Java: cameras, and so touch positions,
// rest on it.
package com.evrono.skatingsheep.host;

import com.badlogic.gdx.math.Matrix4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Matrix4.class)
public class ShadowMatrix4 {

    /** mata = mata * matb, both column-major. */
    @Implementation
    protected static void mul(float[] mata, float[] matb) {
        float[] result = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += mata[row + k * 4] * matb[k + col * 4];
                }
                result[row + col * 4] = sum;
            }
        }
        System.arraycopy(result, 0, mata, 0, 16);
    }

    @Implementation
    protected static boolean inv(float[] values) {
        Matrix4 matrix = new Matrix4(values);
        try {
            matrix.inv();
        } catch (RuntimeException e) {
            return false;
        }
        System.arraycopy(matrix.val, 0, values, 0, 16);
        return true;
    }

    @Implementation
    protected static void prj(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
        for (int i = 0; i < numVecs; i++) {
            int v = offset + i * stride;
            float x = vecs[v], y = vecs[v + 1], z = vecs[v + 2];
            float w = 1f / (x * mat[3] + y * mat[7] + z * mat[11] + mat[15]);
            vecs[v] = (x * mat[0] + y * mat[4] + z * mat[8] + mat[12]) * w;
            vecs[v + 1] = (x * mat[1] + y * mat[5] + z * mat[9] + mat[13]) * w;
            vecs[v + 2] = (x * mat[2] + y * mat[6] + z * mat[10] + mat[14]) * w;
        }
    }
}
