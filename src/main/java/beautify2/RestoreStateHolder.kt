package beautify2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RestoreStateHolder {
    /** The restore work handed to this holder, run one task after another off the main thread. */
    val taskQueue = TaskQueue()

    suspend fun restore() = PhotoEnhancerUtil.downloadEnhanceResultWithFirebase(null, null, null, false)

    class TaskQueue {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        private val lock = Mutex()

        /** Queues [task] behind the running one; a positive [delayMs] waits first (-1: at once). */
        fun none(delayMs: Int, task: suspend (CoroutineScope) -> Unit): Job = scope.launch {
            if (delayMs > 0) delay(delayMs.toLong())
            lock.withLock { task(this) }
        }
    }
}
