// Stand-in for an obfuscated Pangle class (not served) holding a helper the app calls: an
// ImageReader that a GPU render node can draw into.
package com.bytedance.adsdk.ugeno.oq;

import android.graphics.PixelFormat;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;

public final class a_2 {
    private a_2() {}

    public static ImageReader a(int width, int height) {
        return ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
    }
}
