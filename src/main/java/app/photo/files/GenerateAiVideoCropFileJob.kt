/*
 * Creates an empty file inside a subdirectory of PhotoStorage.getVideoRootDir and returns its
 * path. The file is named from a random UUID plus an encoded suffix. The subdirectory is made
 * first so that createNewFile has a parent.
 */
package app.photo.files

import android.content.Context
import builder.HashCombiner
import java.io.File
import java.util.UUID
import text.Bracket

class GenerateAiVideoCropFileJob(
    private val context: Context
) {
    suspend operator fun invoke(): String {
        val fileName = Bracket.concat(StringBuilder().append(UUID.randomUUID()), "ZWohZw==", "skTr1ffw")
        val videoRootDir = PhotoStorage.getVideoRootDir(context)
        val tempFile = File(Bracket.concat(HashCombiner.builderOf(videoRootDir), "fGM0bwFfFWEJZQ==", "SJvHAEeJ"))
        if (!tempFile.exists()) {
            tempFile.mkdirs()
        }
        val saveFile = File(tempFile, fileName)
        if (!saveFile.exists()) {
            saveFile.createNewFile()
        }
        return saveFile.path
    }
}
