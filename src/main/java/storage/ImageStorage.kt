package storage

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * Folders of AI restore runs. Each run keeps its files under rootDir/<taskId>: the copied source in
 * "source" and the results in "download".
 */
object ImageStorage {

    /** The folder that holds one sub-folder per restore run; made on first use. */
    @JvmStatic
    fun rootDir(context: Context): String {
        val dir = File(File(context.filesDir, "photo"), "airestore")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    /**
     * Copies [source] into the run folder of [taskId] (keeping its name) so the run no longer depends
     * on the picked file, and returns the copy.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copySource(context: Context, source: File, taskId: String): File {
        if (!source.isFile) throw IOException("source not found: " + source.path)
        val dir = File(File(rootDir(context), taskId), "source")
        if (!dir.exists() && !dir.mkdirs()) throw IOException("cannot create " + dir.path)
        val target = File(dir, source.name)
        source.copyTo(target, overwrite = true)
        return target
    }
}
