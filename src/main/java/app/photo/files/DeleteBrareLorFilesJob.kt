/*
 * Passes the directory from PhotoStorage.getDraftDir to Logger.deleteFile whenever deleteAll runs.
 */
package app.photo.files

import base.AppContext
import java.io.File
import storage.Logger

class DeleteBrareLorFilesJob(
    private val manager: AppContext
) {
    suspend fun deleteAll() {
        Logger.deleteFile(File(PhotoStorage.getDraftDir(manager)))
    }
}
