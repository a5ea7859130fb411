package app.image2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.io.File;
import java.util.Hashtable;

/**
 * Typefaces loaded for text stickers, by the path they were loaded from (an asset path or a font
 * file on disk); readers take the lock on {@link #cache} while loading.
 */
public final class TypefaceCache {
    public static final Hashtable<String, Typeface> cache = new Hashtable<>();

    private TypefaceCache() {
    }

    /** An absolute path names a font file on disk; anything else is an asset path. */
    public static boolean isFilePath(String path) {
        return path != null && path.startsWith(File.separator);
    }

    /** A font file that could not be read is removed, so a later download can replace it. */
    public static void onLoadFailed(Context context, String path) {
        File file = new File(path);
        if (file.isFile() && !file.delete()) {
            Log.w("Typefaces", "Could not remove unreadable font " + path);
        }
    }
}
