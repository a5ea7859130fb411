/*
 * Resumes the current model, if there is one, by resetting its status. It then saves the model as
 * current data and in the result repository before refreshing processing data.
 */
package app.upload

import kotlinx.coroutines.CoroutineScope

class ResumeFailTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val model = AiVideoProcessingHelper.getCurrentDataLocked() ?: return
        // status 1 when nothing is left to prepare, otherwise 3
        val state = if (model.unPrepareFilesPath.isEmpty()) 1 else 3
        val currentDataWithStatus = model.copy(processStatus = state)
        AiVideoProcessingHelper.log("resume status " + currentDataWithStatus.processStatus)
        AiVideoProcessingHelper.setCurrentData(currentDataWithStatus)
        // The status is written to the repository by id, so the stored record matches the
        // in-memory copy.
        AiVideoProcessingHelper.getResultRepository().updateProcessStatus(currentDataWithStatus.processStatus, currentDataWithStatus.id)
        AiVideoProcessingHelper.refreshProcessingData(false)
    }
}
