// Stand-in for an obfuscated ML Kit internal (not served): a field tag annotation holding one int.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import java.lang.annotation.Annotation;

public interface zzbm extends Annotation {
    int zza();
}
