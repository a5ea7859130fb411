// Stand-in for an obfuscated ML Kit internal (not served): options holding one int.
package com.google.android.gms.internal.mlkit_common;

public final class zzbc {
    private final int value;

    zzbc(int value) { this.value = value; }

    public int zza() { return value; }
}
