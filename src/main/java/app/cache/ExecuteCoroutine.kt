/*
 * Drains a TaskDispatcher queue one item at a time, dequeuing under its mutex and skipping items
 * whose caller deferred is no longer active. Each task runs in a child async coroutine tracked in
 * jobs, and its caller gets a TaskResult flagged invalid when a droppable task finishes behind a
 * newer version. Non-droppable tasks are awaited before the next dequeue, while droppable ones may
 * overlap. An empty queue clears running and calls releaseJobIfIdle before returning.
 */
package app.cache

import app.util.CoroutineUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock
import kotlin.system.measureNanoTime

internal suspend fun CoroutineScope.executeTasks(
    taskDispatcher: TaskDispatcher<Any, Any>
) {
    while (isActive) {

        var currentTaskItem: TaskDispatcher.TaskItem<Any, Any>? = null

        taskDispatcher.mutex.withLock {
            if (taskDispatcher.queue.isEmpty()) {
                taskDispatcher.running = false
                taskDispatcher.releaseJobIfIdle()
                return
            }
            taskDispatcher.running = true
            // Skip queued items whose callers have already gone away
            while (taskDispatcher.queue.isNotEmpty()) {
                val taskItem = taskDispatcher.queue.removeFirst()
                if (taskItem.completableDeferred.isActive) {
                    currentTaskItem = taskItem
                    break
                }
            }
            if (currentTaskItem == null) {
                taskDispatcher.running = false
                taskDispatcher.releaseJobIfIdle()
                return
            }
        }

        // Non-null here, since both paths that find no item return early.
        val job = currentTaskItem!!

        // Started lazily so the deferred is added to jobs before its finally block can remove it.
        val deferred = async(start = CoroutineStart.LAZY) asyncJob@{
            try {
                var result: Any
                measureNanoTime {
                    result = job.taskFunc(job.value)
                }
                var valid = true
                // A droppable task that finishes after a newer one is reported as stale
                taskDispatcher.stateMutex.withLock {
                    // Equal or newer versions advance lastVersion; e.g. version 3 after
                    // lastVersion 5 gives -2, so a droppable task is marked invalid while a
                    // non-droppable one still sets lastVersion to 3.
                    if (job.version - taskDispatcher.lastVersion >= 0 || !job.canDrop) {
                        taskDispatcher.lastVersion = job.version
                    } else {
                        valid = false
                    }
                }
                if (job.completableDeferred.isActive) {
                    CoroutineUtils.resumeIfNotCompleted(
                        job.completableDeferred,
                        TaskDispatcher.TaskResult(
                            value = result,
                            isValid = valid
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The caller's await then rethrows this exception.
                job.completableDeferred.completeExceptionally(e)
            } finally {
                taskDispatcher.mutex.withLock {
                    taskDispatcher.jobs.remove(coroutineContext[Job])
                    taskDispatcher.releaseJobIfIdle()
                }
            }
        }

        if (isActive) {
            taskDispatcher.mutex.withLock {
                taskDispatcher.jobs.add(deferred)
            }
            deferred.start()

            // Awaiting keeps non-droppable tasks in order; droppable ones let the loop dequeue the
            // next item at once.
            if (!job.canDrop) {
                try {
                    deferred.await()
                } catch (e: Exception) {
                    e.printStackTrace()
                    taskDispatcher.mutex.withLock {
                        taskDispatcher.jobs.remove(deferred)
                    }
                }
            }
        }
    }
}
