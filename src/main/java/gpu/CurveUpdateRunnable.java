/*
 * Bakes the master curve and the three channel curves into one 256x1 RGBA texture on texture unit
 * 3, creating the texture on the first run and refilling the same texture on later runs.
 */
package gpu;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/** Uploads the filter's four curves into its 256x1 RGBA curve texture on the GL thread. */
public class CurveUpdateRunnable implements Runnable {
    private final ToneCurveFilter filter;

    public CurveUpdateRunnable(ToneCurveFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        float[] rgb = filter.rgbCurve, r = filter.redCurve, g = filter.greenCurve, b = filter.blueCurve;
        // Nothing is uploaded until all four curves are set.
        if (rgb == null || r == null || g == null || b == null) return;
        if (filter.curveTextureId == -1) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            filter.curveTextureId = ids[0];
        }
        byte[] bytes = new byte[256 * 4];
        for (int i = 0; i < 256; i++) {
            // Each entry is channel(master(i)); a master value must lie in 0..1 so that its
            // rounded index stays within 0..255, e.g. rgb[i] = 0.5 picks index 128.
            bytes[i * 4] = (byte) Math.round(r[Math.round(rgb[i] * 255f)] * 255f);
            bytes[i * 4 + 1] = (byte) Math.round(g[Math.round(rgb[i] * 255f)] * 255f);
            bytes[i * 4 + 2] = (byte) Math.round(b[Math.round(rgb[i] * 255f)] * 255f);
            // Alpha is fully opaque; the cast gives byte -1, which GL reads as the unsigned 255.
            bytes[i * 4 + 3] = (byte) 255;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter.curveTextureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(bytes));
    }
}
