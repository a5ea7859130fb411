/*
 * Builds a new job record from the file name, upload path and result path, and inserts it. The
 * copy that carries the inserted id becomes the current data, then processing data is refreshed.
 */
package app.upload

import app.model.AiVideoProcessModel
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

class StartNewProcessSuspend(
    val fileName: String,
    val uploadFilePath: AtomicReference<String?>,
    val resultS3Path: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val model = AiVideoProcessModel(
            createTime = System.currentTimeMillis(),
            videoType = fileName,
            uid = uploadFilePath.get()!!,
            unPrepareFilesPath = resultS3Path,
            processStatus = 1 // a new job starts at its upload stage
        )
        // When the DAO is null, the id falls back to 0.
        val modelId = AiVideoProcessingHelper.getResultRepository().videoProcessDao?.insert(model) ?: 0L
        val currentDataWithId = model.copy(id = modelId)
        AiVideoProcessingHelper.setCurrentData(currentDataWithId)
        AiVideoProcessingHelper.refreshProcessingData(false)
    }
}
