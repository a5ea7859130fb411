package storage

import android.content.Context
import media.MediaSaver
import java.io.File

/** Result pictures kept by the user. */
object PhotoStorage {
    /**
     * Copies the picture at [path] into the public gallery (the album the share page saves to); the
     * copy's location as text, or null when nothing could be saved.
     */
    suspend fun saveToGallery(context: Context, path: String): String? {
        if (path.isEmpty() || !File(path).exists()) return null
        return MediaSaver.saveToGallery(context, File(path), "AI Photo Enhancer")?.toString()
    }
}
