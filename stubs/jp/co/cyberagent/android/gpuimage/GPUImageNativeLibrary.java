// Stand-in for the app's own build of GPUImage's native library. The served gpuimage 2.1.0 has only the
// YUV helpers kept below; the app's build adds a native table of shader sources (a) and the decryption
// of its encrypted lookup images (aesDecrypt, aesDecrypt2). That native code can't be had here: no
// shader source is recovered (a gives "") and no image is decrypted (null), like EncryptNative.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

public class GPUImageNativeLibrary {
    static {
        try {
            System.loadLibrary("yuv-decoder");
        } catch (UnsatisfiedLinkError e) {
            // No native library on this host: the YUV helpers are unavailable.
        }
    }

    public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);

    public static native void YUVtoARBG(byte[] yuv, int width, int height, int[] out);

    public static native void adjustBitmap(Bitmap srcBitmap);

    /** A shader source from the native table, by index; none can be recovered without the library. */
    public static String a(int index) {
        return "";
    }

    /** An encrypted lookup image from the app's assets; nothing is decrypted without the library. */
    public static byte[] aesDecrypt(Context context, AssetManager assets, String name) {
        return null;
    }

    /** An encrypted lookup image from a file path; nothing is decrypted without the library. */
    public static byte[] aesDecrypt2(Context context, String path) {
        return null;
    }
}
