package app.render

import java.io.File
import java.io.IOException
import java.nio.file.Files

/**
 * Moves the source file to the target and returns the target path; returns null on failure.
 */
class MoveFileContinuation(
       private val target: File,
       private val source: File,
    )  {
    suspend operator fun invoke(): String? {
        val parent = target.parentFile
        // Missing parent directories are created first, because Files.move fails when the target's
        // parent does not exist.
        if (parent == null || !parent.exists()) {
            target.parentFile?.mkdirs()
        }

        try {
            val from = source.toPath()
            val to = target.toPath()
            // With no options the move fails if the target already exists, and the method then
            // returns null.
            Files.move(from, to)
            return target.path
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
        }
        return null
    }
}
