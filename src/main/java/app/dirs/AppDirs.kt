package app.dirs

import java.io.File

/** Paths under the app's own directories. */
object AppDirs {
    /** A builder that starts with [dir]'s path, for appending a sub-path to. */
    @JvmStatic
    fun toPath(dir: File): StringBuilder = StringBuilder(dir.absolutePath)
}
