/*
 * Runs one child coroutine per prepared local file path and waits for all of them. Each child uses
 * the file name at the same index to pick a presigned url from the map. It then passes that url
 * and the local file to StorageTransfer.download.
 */
package brarelor.process

import app.storage.StorageTransfer
import editor.error.LoadException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.io.File
import java.util.LinkedHashMap

internal class DealUploadCoroutine(
    private val task: BrareLorProcessModel,
    private val fileNames: List<String>,
    private val presignedUrls: LinkedHashMap<String, String>
) {
    suspend fun run(scope: CoroutineScope) {
        val paths = task.preparedFilePaths
        val deferreds = ArrayList<Deferred<Unit>>(paths.size)
        for (i in paths.indices) {
            deferreds.add(scope.async {
                UploadFileCoroutine(fileNames, i, presignedUrls, paths[i]).run(scope)
            })
        }
        // awaitAll rethrows the first child failure, so a missing url or a failed transfer fails
        // the whole run.
        deferreds.awaitAll()
    }

    private class UploadFileCoroutine(
        private val fileNames: List<String>,
        private val index: Int,
        private val presignedUrls: LinkedHashMap<String, String>,
        private val localPath: String
    ) {
        suspend fun run(scope: CoroutineScope) {
            // fileNames must hold at least as many entries as there are paths, or this indexing
            // throws.
            val fileName = fileNames[index]
            val url = presignedUrls[fileName]
                ?: throw LoadException(430, RuntimeException("presign url missing for $fileName"))
            // Any failure from the transfer is replaced by a LoadException with code 204, and the
            // original cause is not kept.
            val result = runCatching { StorageTransfer.download(url, File(localPath)) }
            if (result.isFailure) throw LoadException(204, RuntimeException("upload failed"))
        }
    }
}
