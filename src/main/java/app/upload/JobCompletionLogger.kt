/*
 * Logs the cause's message as a job completion, but only when the shared current job is absent or
 * no longer active.
 */
package app.upload

import kotlinx.coroutines.CoroutineScope

class JobCompletionLogger(val cause: Throwable) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (AiVideoProcessingHelper.currentJob?.isActive == true) {
            return
        }
        AiVideoProcessingHelper.log("running job complete ,errorMsg:${cause.message}")
    }
}
