/*
 * Small helpers: createFaceOptions passes a landmark mode into a builder and returns its result,
 * onFailure discards each exception it gets, and buildTag joins prefix, first, separator and
 * second, so buildTag(3, 7, "id", "-") gives "id3-7".
 */
package app.iap;

import com.google.android.gms.internal.mlkit_vision_face.zzcq;
import com.google.android.gms.internal.mlkit_vision_face.zzcu;

import listeners.FailureListener;

public final class FaceDetectorUtils implements FailureListener {
    public static zzcu createFaceOptions(int landmarkMode) {
        zzcq builder = new zzcq();
        builder.zza(landmarkMode);
        return builder.zzb();
    }

    @Override
    public void onFailure(Exception e) {
        // Failures are ignored.
    }

    public static String buildTag(int first, int second, String prefix, String separator) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }
}
