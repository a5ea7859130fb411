/*
 * Sets status 7 for the current AI video process in both the result repository and the in-memory
 * current data, and does nothing when there is no current data.
 */
package app.upload

class UpdateDialogStateCoroutine {

    suspend fun run() {
        val curProcessResult = AiVideoProcessingHelper.getCurrentDataLocked() ?: return
        val resultRepo = AiVideoProcessingHelper.getResultRepository()
        resultRepo.updateProcessStatus(
            7,
            id = curProcessResult.id
        )
        val clone = curProcessResult.copy(
            processStatus = 7,
        )
        AiVideoProcessingHelper.setCurrentData(clone)
    }
}
