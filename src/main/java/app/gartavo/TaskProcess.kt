package app.gartavo

import app.model.TaskProcessModel
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

typealias AdLoadInfo<D> = TaskProcess.AdLoadInfo<D>

/**
 * A queue of stored tasks run one at a time through three steps; processStatus says which step a
 * task stands at (1 upload, 2 submit, 3 and 4 result, 5 done, 6 failed).
 */
abstract class TaskProcess<D> {

    /** A task with the data its steps produced. */
    data class AdLoadInfo<D>(
        val taskModel: TaskProcessModel,
        val isSuccess: Boolean,
        val processData: D? = null,
        val retryCount: Int = 0,
        val step: Int = 0,
        /** Set while an upload url is fetched and the file not yet sent. */
        val uploadDone: Boolean = false,
        /** Why the last step failed (see [errorCode]); 0 while nothing failed. */
        val errorCode: Int = 0,
    )

    companion object {
        /** A coded failure keeps its code; any other failure, or none at all, counts as 1. */
        @JvmStatic
        fun errorCode(e: Throwable?): Int = (e as? editor.error.CodedException)?.code ?: 1
    }

    fun toErrorCode(e: Throwable?): Int = errorCode(e)

    /** Told of every stored task state, of loading switching on or off, and of a cancelled run. */
    interface Listener {
        fun onTaskProcessed(taskProcessModel: TaskProcessModel, updated: Boolean)
        fun onLoadingChanged(loading: Boolean)
        fun onCancel2()
    }

    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val mutexHolder = Mutex()
    val giveUpFlag = AtomicBoolean(false)
    @Volatile var currentTask: AdLoadInfo<D>? = null
    @Volatile var cancellableJob: Job? = null
    @Volatile var isEnabled = true
    @Volatile var pendingEnqueue = false
    private val listeners = CopyOnWriteArrayList<Listener>()
    @Volatile private var loadingState = false

    /** Whether a screen shows the task as loading; listeners hear of every change. */
    fun setLoading(loading: Boolean) {
        loadingState = loading
        listeners.forEach { it.onLoadingChanged(loading) }
    }

    val loadInfo: AdLoadInfo<D>? get() = currentTask

    abstract fun getTaskTypes(): List<TaskProcessModel>
    abstract fun getTaskTime(taskProcessModel: TaskProcessModel): Long
    abstract fun prepareTask(taskProcessModel: TaskProcessModel): AdLoadInfo<D>?
    abstract suspend fun runFirstStep(loadInfo: AdLoadInfo<D>): AdLoadInfo<D>
    abstract suspend fun runSecondStep(loadInfo: AdLoadInfo<D>): AdLoadInfo<D>
    abstract suspend fun runThirdStep(loadInfo: AdLoadInfo<D>): AdLoadInfo<D>
    abstract fun adjustTaskModel(taskModel: AdLoadInfo<D>): AdLoadInfo<D>
    abstract fun onTaskStart(taskModel: AdLoadInfo<D>): AdLoadInfo<D>
    abstract fun onTaskFinish(taskModel: AdLoadInfo<D>): AdLoadInfo<D>
    abstract fun onError(error: Throwable)
    /** Stores the task's status with the task, so that a later start sees where it stands. */
    abstract fun saveStatus(taskModel: TaskProcessModel)

    fun addListener(listener: Listener) {
        if (!listeners.contains(listener)) listeners.add(listener)
        currentTask?.let { listener.onTaskProcessed(it.taskModel, true) }
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** The task's new state is stored, then told to the listeners on the main thread (they update screens). */
    private suspend fun update(info: AdLoadInfo<D>) {
        currentTask = info
        saveStatus(info.taskModel)
        withContext(Dispatchers.Main) { listeners.forEach { it.onTaskProcessed(info.taskModel, true) } }
    }

    /** Runs the stored tasks, oldest first, unless a run is already going. */
    fun start() {
        if (!isEnabled || cancellableJob?.isActive == true) return
        cancellableJob = scope.launch {
            try {
                getTaskTypes().sortedBy { getTaskTime(it) }.forEach { model ->
                    // A new task (status 0: stored, nothing sent yet) starts at its first step;
                    // any other stored task goes the resume path.
                    (if (model.processStatus == 0) AdLoadInfo<D>(model, false) else prepareTask(model))?.let { runTask(it) }
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                listeners.forEach { it.onCancel2() }
                throw e
            } catch (e: Throwable) {
                onError(e)
            }
        }
    }

    /**
     * Retry: the current task (a failed one is set back to the step its data reached by
     * adjustTaskModel) runs again, unless a run is already going.
     */
    fun release() {
        val task = currentTask ?: return
        if (!isEnabled || cancellableJob?.isActive == true) return
        cancellableJob = scope.launch {
            try {
                runTask(task)
            } catch (e: kotlinx.coroutines.CancellationException) {
                listeners.forEach { it.onCancel2() }
                throw e
            } catch (e: Throwable) {
                onError(e)
            }
        }
    }

    /**
     * Takes one task through the steps its status still needs, until it is done (5) or failed (6); a
     * step that makes no progress yet (a result not ready) runs again, each step waiting as it says.
     */
    suspend fun runTask(info: AdLoadInfo<D>): AdLoadInfo<D> {
        var current = onTaskStart(adjustTaskModel(info))
        update(current)
        while (true) {
            current = when (current.taskModel.processStatus) {
                0, 1 -> runFirstStep(current)
                2 -> runSecondStep(current)
                3, 4 -> runThirdStep(current)
                else -> break
            }
            update(current)
        }
        return onTaskFinish(current)
    }
}

/** The stored video tasks whose status is one of [statuses], newest first. */
fun app.db.dao.StyleProcessDao.loadTasksByTaskTypeAndProcessStatus(statuses: Array<Int>): List<TaskProcessModel> =
    findByIds(Array<Int?>(statuses.size) { statuses[it] }).filterIsInstance<TaskProcessModel>()
