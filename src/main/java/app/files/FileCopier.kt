package app.files

import java.io.File

/** Small file helpers used when a result is written into a task's folder. */
object FileCopier {

    /** Deletes everything inside [dir], leaving the folder itself in place. */
    @JvmStatic
    fun clean(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** The file's extension without the dot, or "" when its name has none. */
    @JvmStatic
    fun extensionOf(file: File): String = file.name.substringAfterLast('.', "")
}
