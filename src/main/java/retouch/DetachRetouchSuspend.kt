/*
 * Runs the detach sequence: clears history, the bitmap cache and the task queue in timed steps,
 * then queues native teardown as a new task.
 */
package retouch

internal class DetachRetouchSuspend(
    private val retouchManager: RetouchManager
) {

    suspend fun invokeSuspend() {
        retouchManager.timed("detach clearBeautifyFilesAndStep") {
            DetachReleaseSuspend(retouchManager).invokeSuspend()
        }

        retouchManager.timed("detach clearDiskCacheHistory") {
            DetachClearHistorySuspend(retouchManager).invokeSuspend()
        }

        retouchManager.timed("detach taskDispatcher cancel") {
            DetachCancelDispatcherSuspend(retouchManager).invokeSuspend()
        }

        val startTime = System.currentTimeMillis()
        // Submitted after the cancel above, with an empty input and force off; startTime records
        // when it was submitted.
        retouchManager.taskQueue.submit(
            RetouchManager.TaskInput.EmptyInput,
            force = false
        ) {
            DetachNativeSuspend(startTime, retouchManager).invokeSuspend()
        }
    }
}
