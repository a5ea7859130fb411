package paths

import java.io.File

/** Starts a path text from a directory, to which a file name is then appended. */
object PathUtil {
    fun getPath(dir: File): StringBuilder = StringBuilder(dir.absolutePath)
}
