/*
 * Builds a path under the context's filesDir by joining an encoded segment through Bracket.concat,
 * then hands it to Logger.deleteFile.
 */
package app.photo.files

import base.AppContext
import java.io.File
import paths.PathUtil
import storage.Logger
import text.Bracket

class DeleteCartoonFilesJob(
    private val manager: AppContext
) {
    suspend fun deleteAll() {
        val path = PathUtil.getPath(manager.filesDir)
        Logger.deleteFile(File(Bracket.concat(path, "ZGMwci5vIG4=", "RWdnNdNN")))
    }
}
