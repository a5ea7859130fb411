/*
 * String helpers plus a builder wrapper for a landmark mode. appendAll writes three strings into
 * the caller's StringBuilder, which keeps them, and returns its whole text; buildString puts the
 * number between third and last, so (5, "a", "b", "c", "d") gives "abc5d".
 */
package app.iap;

import com.google.android.gms.internal.mlkit_vision_face_bundled.zzbi;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzbm;

public final class PathBuilder {
    public static zzbm createBundledOptions(int landmarkMode) {
        zzbi builder = new zzbi();
        builder.zza(landmarkMode);
        return builder.zzb();
    }

    public static String appendAll(String string1, String string2, String string3, StringBuilder sb) {
        sb.append(string1);
        sb.append(string2);
        sb.append(string3);
        return sb.toString();
    }

    public static StringBuilder buildString(int number, String first, String second, String third, String last) {
        return new StringBuilder(first).append(second).append(third).append(number).append(last);
    }
}
