/*
 * Uploads each model's local file concurrently in the caller's scope and returns the models paired
 * with their upload names. Models that got no name are dropped.
 */
package app.avatar.task

import app.model.ImageMapModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import java.io.File

private class UploadFilesLambda(
    private val items: List<ImageMapModel>,
    private val task: ImageUploadTask,
    private val styleId: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Pair<ImageMapModel, String>> {
        val result = mutableListOf<Pair<ImageMapModel, String>>()
        // All uploads start before any is awaited, and awaiting in list order keeps results in
        // input order.
        items.map { model ->
            scope.async {
                UploadFileLambda(model, File(model.localPath.orEmpty()), task, styleId)()
            }
        }.forEach { deferred ->
            val item = deferred.await()
            val downloadUrl = item.second
            log.Logger.logWithTag("FaceStyleProcessing", "upload success ${item.first} -> $downloadUrl")
            // A null or empty name means the file was missing or the upload failed. Such pairs are
            // skipped, so the result holds only non-null names.
            if (downloadUrl.isNullOrEmpty()) return@forEach
            result.add(Pair(item.first, downloadUrl))
        }
        return result
    }
}
