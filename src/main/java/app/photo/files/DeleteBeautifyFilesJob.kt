/*
 * Passes the directory from PhotoStorage.getDownloadDir to Logger.deleteFile whenever deleteAll
 * runs.
 */
package app.photo.files

import base.AppContext
import java.io.File
import storage.Logger

class DeleteBeautifyFilesJob(
    private val manager: AppContext
) {
    suspend fun deleteAll() {
        Logger.deleteFile(File(PhotoStorage.getDownloadDir(manager)))
    }
}
