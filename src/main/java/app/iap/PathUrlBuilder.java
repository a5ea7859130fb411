/*
 * Provides two helpers: concatStrings appends four strings to a builder and returns all of its
 * contents, and putAnnotationEntry stores a value under an annotation type key.
 */
package app.iap;

import com.google.android.gms.internal.mlkit_vision_face_bundled.zzbm;

import java.util.Collections;
import java.util.HashMap;

public final class PathUrlBuilder {
    public static String concatStrings(StringBuilder stringBuilder, String prefix, String suffix, String path, String query) {
        // Existing builder content is kept, so the result starts with whatever the caller had
        // already appended.
        stringBuilder.append(prefix);
        stringBuilder.append(suffix);
        stringBuilder.append(path);
        stringBuilder.append(query);
        return stringBuilder.toString();
    }

    public static void putAnnotationEntry(zzbm newEntry, HashMap map, zzbm oldValue, HashMap cache) {
        map.put(newEntry.annotationType(), oldValue);
        Collections.unmodifiableMap(new HashMap(cache));
    }
}
