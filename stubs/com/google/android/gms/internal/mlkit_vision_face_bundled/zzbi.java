// Stand-in for an obfuscated ML Kit internal (not served): builder of zzbm field tags.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import java.lang.annotation.Annotation;

public final class zzbi {
    private int value;

    public zzbi zza(int value) { this.value = value; return this; }

    public zzbm zzb() {
        final int v = value;
        return new zzbm() {
            @Override public int zza() { return v; }

            @Override public Class<? extends Annotation> annotationType() { return zzbm.class; }
        };
    }
}
