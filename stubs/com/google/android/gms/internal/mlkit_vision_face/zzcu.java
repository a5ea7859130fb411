// Stand-in for an obfuscated ML Kit internal (not served): options holding one int.
package com.google.android.gms.internal.mlkit_vision_face;

public final class zzcu {
    private final int value;

    zzcu(int value) { this.value = value; }

    public int zza() { return value; }
}
