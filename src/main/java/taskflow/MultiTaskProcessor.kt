package taskflow

import ads.model.Config
import ads.model.Placement
import ads.model.Status
import android.content.Context
import app.locale.CoroutineScopeHolder
import app.multitask.TaskKey
import app.prefs2.AppStorage
import app.request.StringDecoder
import app.timing.TimeCalc
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import log.LogLevelPrinter

class MultiTaskProcessor(
    private val executor: CoroutineScopeHolder,
    private val config: TimeCalc
) {

    private val jobs = ConcurrentHashMap<String, Job>()
    private val params = ConcurrentHashMap<String, Placement>()
    private val stages = ConcurrentHashMap<String, Config>()

    private val _progress = MutableSharedFlow<Status>(
        replay = 0,
        extraBufferCapacity = 4
    )

    val progress: SharedFlow<Status> = _progress.asSharedFlow()

    /** Every status the running tasks report, as the view models collect it. */
    val stateFlow: SharedFlow<Status> get() = progress

    /** The parameters of each submitted task, by task id (what a restart submits again). */
    val tasks: Map<String, Placement> get() = params

    /** Starts (or restarts) the task [params]; returns its id. */
    fun startTask(context: Context, params: Placement): String = submit(context, params)

    /** Stops the task [taskId] if it still runs and forgets it; [log] prints the removal to the debug log. */
    fun removeTask(taskId: String, log: Boolean) {
        if (log && LogLevelPrinter.enabled) {
            LogLevelPrinter.printChunked(6, "MultiTaskProcessor", "removeTask $taskId")
        }
        jobs.remove(taskId)?.cancel()
        params.remove(taskId)
        stages.remove(taskId)
    }

    fun cancelAll() {
        jobs.values.forEach { job -> job.cancel() }
        jobs.clear()
    }

    fun submit(context: Context, params: Placement): String {
        val id = params.uuid
        jobs[id]?.cancel()

        this.params[id] = params

        val components = when (params) {
            is Placement.Record -> TaskComponents(
                params = params
            )
        }

        val job = executor.launch {
                val applicationContext = context.applicationContext
                val config = config
                val stage = stages[id]
                val logger = AppLogger(this@MultiTaskProcessor, id)
                val currentComponents = components
                val appStorage = AppStorage.getInstance(
                    context = applicationContext
                )
                val appUuid = appStorage.getUuid()
                val params = currentComponents.params
                val currentTaskKey = params.priority
                val uploadTask = currentComponents.uploadTask.value
                val requestTask = currentComponents.requestTask.value
                val loopTask = currentComponents.loopTask.value
                val downloadTask = currentComponents.downloadTask.value
                val mediaCallback = currentComponents.mediaCallback.value
                val taskKey = TaskKey(
                    provider = params.kind,
                    mode = params.mode)
                val resultFactory = TaskResultFactory()
                val taskFlowRunner = TaskFlowRunnerContinuation(
                    stage = stage,
                    config = config,
                    source = params.source,
                    logger = logger,
                    resultFactory = resultFactory,
                    taskId = currentComponents.taskId,
                    currentTaskKey = currentTaskKey,
                    mediaCallback = mediaCallback,
                    context = applicationContext,
                    uploadTask = uploadTask,
                    appUuid = appUuid,
                    taskKey = taskKey,
                    requestTask = requestTask,
                    loopTask = loopTask,
                    downloadTask = downloadTask
                )
                channelFlow(taskFlowRunner)
                    .collect {
                        val tag = StringDecoder.decodeString("", "")
                        if (LogLevelPrinter.enabled) LogLevelPrinter.printChunked(6, tag, StringDecoder.decodeString("", "") + id + StringDecoder.decodeString("", "") + it)
                        _progress.emit(it)
                    }
            }
        jobs[id] = job
        job
            .invokeOnCompletion(
                SubmitCompletionCallback(
                    processor = this,
                    id = id,
                    params = params))
        return id
    }
}
