/*
 * Static helper that calls setMemorySizePolicy(0) on the given ImageDecoder.
 */
package com.adjust.sdk;

import android.graphics.ImageDecoder;

public final class O_2 {
    public static void a(ImageDecoder imageDecoder) {
        imageDecoder.setMemorySizePolicy(0);
    }
}
