/*
 * Reports a failure raised elsewhere through the process's current task, and returns at once if a
 * previously recorded job is still active or the give-up flag is set. Otherwise it runs
 * ErrorReportSendCoroutine on the IO dispatcher under the process mutex, and logs any failure
 * rather than rethrowing it.
 */
package app.gartavo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import log.LogUtil
import app.gartavo.TaskProcess as AbTaskProcess

class ErrorInOtherCoroutine(
    private val process: AbTaskProcess<Any>,
    private val cause: Throwable
) {
    suspend fun run(scope: CoroutineScope) {
        if (process.cancellableJob?.isActive == true || process.giveUpFlag.get()) return
        // Storing this Job makes a later call see it as active, so that call returns at the check
        // above.
        process.cancellableJob = scope.coroutineContext[Job.Key]
        process.mutexHolder.withLock {
            runCatching {
                process.currentTask?.let { info ->
                    withContext(Dispatchers.IO) {
                        ErrorReportSendCoroutine(process, info, cause).run()
                    }
                }
            }.onFailure { throwable ->
                LogUtil.logError("abttt", throwable)
                throwable.printStackTrace()
            }
        }
    }
}
