/*
 * Downloads every SaveData item concurrently in the caller's scope and collects the ones that
 * succeed.
 */
package app.avatar.task

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

private class DownloadFilesLambda(
    private val items: List<FaceStyleProcessor.SaveData>,
    private val processor: FaceStyleProcessor,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<FaceStyleProcessor.SaveData> {
        val result = mutableListOf<FaceStyleProcessor.SaveData>()
        // Every async download starts before any is awaited. Awaiting in list order keeps results
        // in input order, and items whose download returned null are dropped.
        items.map { item ->
            scope.async {
                DownloadFileLambda(item.imageMapModel.remoteImagePath, item, processor)()
            }
        }.forEach { deferred ->
            deferred.await()?.let { item ->
                val imageMapModel = item.imageMapModel
                processor.log("download success ${imageMapModel.remoteImagePath} -> ${imageMapModel.localPath}")
                result += item
            }
        }
        return result
    }
}
