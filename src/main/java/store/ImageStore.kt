package store

import android.content.Context
import java.io.File

/** The pictures kept in the app's files folder (images/), newest first. */
class ImageStore private constructor(private val context: Context) {
    fun getPaths(): ArrayList<String> =
        (File(context.filesDir, "images").listFiles()?.filter { it.isFile }?.sortedByDescending { it.lastModified() }
            ?: emptyList()).mapTo(ArrayList()) { it.path }

    companion object {
        @JvmStatic
        fun get(context: Context): ImageStore = ImageStore(context.applicationContext ?: context)
    }
}
