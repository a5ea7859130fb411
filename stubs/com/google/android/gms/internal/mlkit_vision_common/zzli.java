// Stand-in for an obfuscated ML Kit internal (not served): inference telemetry, recorded nowhere.
package com.google.android.gms.internal.mlkit_vision_common;

public final class zzli {
    private zzli() {}

    public static void zza(zzlg logger, int a, int b, long startTime, int height, int width, int byteCount, int rotation) {}
}
