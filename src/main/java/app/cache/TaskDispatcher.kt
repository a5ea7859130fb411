/*
 * Runs submitted suspend tasks through a mutex-guarded queue. Each submit enqueues an item with a
 * wrapping version number and suspends until that item's deferred completes. If no worker is
 * running, submit launches ExecuteCoroutine on an IO scope and attaches ButtonClickHandler to the
 * worker's completion. The idle deferred is created with that worker and is completed by
 * releaseJobIfIdle or cancel, which is what awaitIdle waits on.
 */
package app.cache

import app.ui.action.ButtonClickHandler
import app.util.CoroutineUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import retouch.RetouchManager

class TaskDispatcher<T, V : Any> {
    @Volatile
    private var nextVersion: Int = -1
    @Volatile
    private var worker: Job? = null
    val queue: ArrayDeque<TaskItem<T, V>> = ArrayDeque()
    val mutex: Mutex = Mutex()
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val jobs: ArrayList<Job> = ArrayList()
    var lastVersion: Int = -1
    /**
     * Idle signal for awaitIdle, created only when a new worker starts.
     */
    private var job: CompletableDeferred<Unit>? = null
    var running: Boolean = false
    val stateMutex: Mutex = Mutex()

    fun releaseJobIfIdle() {
        // Completes and clears the idle signal only when nothing is queued, running or tracked in
        // jobs.
        job?.takeIf { queue.isEmpty() && !running && jobs.isEmpty() }?.let {
            CoroutineUtils.resumeIfNotCompleted(it, Unit)
            job = null
        }
    }

    suspend fun cancel() {
        // The worker is cancelled and joined before taking the lock, so the queue is drained only
        // after the worker has finished.
        worker?.takeIf { it.isActive }?.let {
            it.cancel(null)
            it.join()
        }
        mutex.withLock {
            queue.forEach { item ->
                if (!item.completableDeferred.isCompleted) {
                    item.completableDeferred.completeExceptionally(CancellationException("force canceled"))
                }
            }
            jobs.forEach {
                if (it.isActive) {
                    it.cancel(CancellationException("Task cancelled"))
                }
            }
            jobs.clear()
            queue.clear()
            running = false
            // The signal is completed but left in place, which wakes any awaitIdle waiters.
            job?.let {
                CoroutineUtils.resumeIfNotCompleted(it, Unit)
            }
        }
    }

    suspend fun submit(value: RetouchManager.Input?, canDrop: Boolean, taskFunc: suspend (T) -> V): TaskResult<V> {
        // The result's parent is the caller's Job, so cancelling the caller also cancels this
        // deferred.
        val result = CompletableDeferred<TaskResult<V>>(kotlin.coroutines.coroutineContext[Job])
        mutex.withLock {
            // Droppable tasks still waiting are superseded by the new one.
            with(queue.iterator()) {
                forEach {
                    if (it.canDrop) {
                        it.completableDeferred.completeExceptionally(CancellationException("Task drop"))
                        remove()
                    }
                }
            }
            // Versions wrap instead of overflowing: after Int.MAX_VALUE, the next version is
            // Int.MIN_VALUE + 1.
            if (nextVersion == Int.MAX_VALUE) {
                nextVersion = Int.MIN_VALUE
            }
            nextVersion += 1
            queue.addLast(
                TaskItem(
                    value,
                    canDrop,
                    taskFunc,
                    result,
                    nextVersion
                )
            )
            // Because running is checked and set under the lock, at most one worker is launched
            // until the flag is cleared.
            if (!running) {
                running = true
                val job = CompletableDeferred<Unit>().also {
                    this.job = it
                }
                this.worker = scope.launch { ExecuteCoroutine(this@TaskDispatcher) }
                this.worker?.invokeOnCompletion(ButtonClickHandler(job, this@TaskDispatcher))
            }
        }
        // Awaited outside the lock, so the worker can take the mutex to process the queue.
        return result.await()
    }

    suspend fun collectValues(): List<RetouchManager.Input?> {
        return mutex.withLock {
            queue.map(TaskItem<T, V>::value).toList()
        }
    }

    @Throws(TimeoutCancellationException::class)
    suspend fun awaitIdle(timeoutMillis: Long) {
        // Only wait for the idle signal while work is still pending.
        mutex.withLock {
            (queue.isEmpty() && !running && jobs.isEmpty()).let {
                // A null signal means the dispatcher is already idle, so the call returns at once.
                if (it) null
                else job
            }
        }?.let {
            // Throws TimeoutCancellationException if the signal does not arrive within
            // timeoutMillis.
            withTimeout(timeoutMillis) {
                WaitForCompletionCoroutine(
                    timeoutMillis,
                    this@TaskDispatcher,
                    it
                )
            }
        }
    }

    data class TaskItem<T, V>(
        val value: RetouchManager.Input?,
        val canDrop: Boolean,
        val taskFunc: suspend (T) -> V,
        val completableDeferred: CompletableDeferred<TaskResult<V>>,
        val version: Int
    )

    data class TaskResult<V>(
        val value: V,
        val isValid: Boolean
    )

}
