package app.gartavo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * The block that takes a finished (status 5) video fix task out of the run once it has been
 * shown, so it is not shown again; it waits for any other holder of the process mutex.
 */
fun clearTaskNotShowCoroutine(taskId: Long): suspend CoroutineScope.() -> Unit = {
    VideoFixTaskProcess.mutexHolder.withLock {
        VideoFixTaskProcess.finishTask(taskId, null)
    }
}
