// Stand-in for an obfuscated ML Kit internal (not served): builder of zzcu options.
package com.google.android.gms.internal.mlkit_vision_face;

public final class zzcq {
    private int value;

    public zzcq zza(int value) { this.value = value; return this; }

    public zzcu zzb() { return new zzcu(value); }
}
