/*
 * Static helper that calls setAllocator(1) on the ImageDecoder it is given.
 */
package com.adjust.sdk;

import android.graphics.ImageDecoder;

public final class N_2 {
    public static void b(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(1);
    }
}
