// Stand-in for an obfuscated ML Kit internal (not served): builder of zzbc options.
package com.google.android.gms.internal.mlkit_common;

public final class zzay {
    private int value;

    public zzay zza(int value) { this.value = value; return this; }

    public zzbc zzb() { return new zzbc(value); }
}
