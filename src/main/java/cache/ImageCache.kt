package cache

import android.graphics.Bitmap
import java.util.concurrent.ConcurrentHashMap

/**
 * Decoded pictures of the current run, by file path; [currentPath] is the one on screen. A screen
 * that lets go of a photo removes its path.
 */
class ImageCache private constructor() {
    val map: MutableMap<String, Bitmap> = ConcurrentHashMap()

    @Volatile
    var currentPath: String? = null

    fun put(path: String, bitmap: Bitmap) {
        map[path] = bitmap
    }

    operator fun get(path: String): Bitmap? = map[path]

    fun remove(path: String): Bitmap? {
        if (currentPath == path) currentPath = null
        return map.remove(path)
    }

    companion object {
        private val instance = ImageCache()

        @JvmStatic
        fun get(): ImageCache = instance

        @JvmStatic
        fun getInstance(): ImageCache = instance
    }
}
