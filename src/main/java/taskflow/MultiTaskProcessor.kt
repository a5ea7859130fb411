package taskflow

import ads.model.Config
import ads.model.Placement
import ads.model.Status
import android.content.Context
import app.locale.CoroutineScopeHolder
import app.multitask.MultiRequestTask
import app.multitask.MultiUploader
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

    /** Keeps what task [id]'s flow has reached, for a restart to go on from. */
    internal fun saveStage(id: String, config: Config) {
        stages[id] = config
    }

    /** Task [id]'s job ended: forgets the job unless a restart has put a new one in its place. */
    internal fun onJobCompleted(id: String, params: Placement) {
        val job = jobs[id] ?: return
        if (job.isCompleted && this.params[id] == params) {
            jobs.remove(id, job)
        }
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
                val uploadTask = currentComponents.uploadTask.value as MultiUploader
                val requestTask = currentComponents.requestTask.value as MultiRequestTask
                val loopTask = currentComponents.loopTask.value
                val downloadTask = currentComponents.downloadTask.value
                val mediaCallback = currentComponents.mediaCallback.value
                val taskKey = TaskKey(
                    type = params.kind,
                    source = params.mode)
                val resultFactory = TaskResultFactory()
                val taskFlowRunner = TaskFlowRunnerContinuation(
                    config = stage,
                    progress = config,
                    source = params.source,
                    onUpdate = logger,
                    combiner = resultFactory,
                    name = currentComponents.taskId,
                    code = currentTaskKey,
                    fileHelper = mediaCallback,
                    context = applicationContext,
                    uploader = uploadTask,
                    requestKey = appUuid,
                    taskKey = taskKey,
                    requestTask = requestTask,
                    loopRunner = loopTask,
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
