/*
 * Turns a cause into an error entry: it copies the task info with processStatus 6 and the code
 * from toErrorCode, then passes that copy to runTask.
 */
package app.gartavo

import app.gartavo.TaskProcess as AbTaskProcess

class ErrorReportSendCoroutine(
    private val process: AbTaskProcess<Any>,
    private val adInfo: AbTaskProcess.AdLoadInfo<Any>,
    private val cause: Throwable
) {
    suspend fun run() {
        val displayModel = adInfo.taskModel.copy(processStatus = 6)
        val failure = process.toErrorCode(cause)
        val errorInfo = adInfo.copy(
            taskModel = displayModel,
            errorCode = failure
        )
        process.runTask(errorInfo)
    }
}
