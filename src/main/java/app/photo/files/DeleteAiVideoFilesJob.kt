/*
 * Passes the directory from PhotoStorage.getVideoRootDir to Logger.deleteFile whenever deleteAll
 * runs.
 */
package app.photo.files

import android.content.Context
import java.io.File
import storage.Logger

class DeleteAiVideoFilesJob(
    private val context: Context
) {
    suspend fun deleteAll() {
        Logger.deleteFile(File(PhotoStorage.getVideoRootDir(context)))
    }
}
