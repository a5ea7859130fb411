/*
 * Runs stored video enhancement tasks inside the shared TaskProcess pipeline, supplying the stored
 * rows, three lazily built step runners and status reports to AppWatchHelper. The task's process
 * status is the shared state: prepareTask marks resumable rows 6, adjustTaskModel maps a status-6
 * row back to 1–4 from what it already holds, and status 5 marks a finished enhancement.
 * enqueueMedia, giveUpCurrentTask and trySetTaskNotShow cancel the running job and chain follow-up
 * work onto its completion.
 */
package app.gartavo

import app.actions.ActivityClickLambda
import base.AppContext
import app.enhancer.data.SecondaryDataRepo
import app.helper.AppWatchHelper
import app.media.model.TransformMediaModel
import app.model.TaskProcessModel
import app.photoeditor.view.PhotoEditorCallback
import app.prefs.PhotoPrefRepository
import app.purchase.PurchaseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import log.LogUtil

object VideoFixTaskProcess : TaskProcess<VideoFixTaskProcess.VideoFixProcessData>() {
    /**
     * Job launched by enqueueMedia; the next enqueueMedia call cancels it before anything else.
     */
    var currentJob: Job? = null
    /** Set once the HD video has been saved; the next HD check reads it. */
    @Volatile
    var hdSaved = false

    fun setHdDone(done: Boolean) {
        hdSaved = done
    }
    /**
     * The JvmName keeps this property's getter from clashing with the getInstance() function
     * below, which would otherwise share its JVM signature.
     */
    @get:JvmName("getInstanceValue") val instance: VideoFixTaskProcess get() = this
    fun getInstance(): VideoFixTaskProcess = this

    /**
     * Null when no AppContext exists at initialisation; every dao call then falls through its safe
     * call, so getTaskTypes yields an empty list and addInitItem yields -1.
     */
    val secondaryDataRepo: SecondaryDataRepo? = AppContext.instance?.let { SecondaryDataRepo(it) }

    val firstStep: Lazy<VideoFixStepRunner> = lazy { FirstStep() }

    val secondStep: Lazy<VideoFixStepRunner> = lazy { SecondStep() }

    val thirdStep: Lazy<VideoFixStepRunner> = lazy { ThirdStep() }

    fun appContext(): AppContext {
        return AppContext.instance ?: throw IllegalStateException("context is null")
    }

    /**
     * Only the insert id, directory id, path, duration, the clock and processStatus vary; every
     * other positional slot is a fixed constant.
     */
    fun buildTaskModel(mediaSource: TransformMediaModel, processStatus: Int): TaskProcessModel {
        return TaskProcessModel(
            mediaSource.insertId,
            1,
            System.currentTimeMillis(),
            "",
            "",
            processStatus,
            "",
            mediaSource.dirUUId,
            mediaSource.path,
            "",
            0,
            "",
            "",
            "",
            0,
            mediaSource.duration,
            0,
            0,
            0,
            0,
            "",
            0,
            0,
            "",
            "",
            "",
        )
    }

    /**
     * Writes 0 to the task's valid flag and fetches AI video params on the IO dispatcher when a
     * path is given. It clears currentTask only if it is this task, so finishing an older task
     * keeps a newer current one.
     */
    suspend fun finishTask(taskId: Long, s3Path: String?) {
        secondaryDataRepo?.dao?.updateTaskValid(0, taskId)
        s3Path?.let {
            scope.launch(Dispatchers.IO) {
                AiVideoParamsHelper.getAiVideoParams(s3Path, taskId, it)
            }
        }
        val currentTask = this.currentTask
        if (currentTask != null && taskId == currentTask.taskModel.id) {
            this.currentTask = null
        }
        giveUpFlag.compareAndSet(true, false)
    }

    /**
     * Reports only results left in status 6. The step argument passes through when 1–4 and becomes
     * 0 otherwise, while the fail code follows the result's own step: 1 gives "1", 2 gives "0",
     * anything else "4". For example, a failed third step with step 3 reports (4, "4").
     */
    fun reportStep(step: Int, loadInfo: AdLoadInfo<VideoFixProcessData>) {
        val statusValue = loadInfo.taskModel.processStatus
        if (statusValue == 6) {
            val failCode = when (loadInfo.step) {
                1 -> "1"
                2 -> "0"
                else -> "4"
            }
            val taskStep = when (step) {
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                else -> 0
            }
            AppWatchHelper.reportProcessError(taskStep, "Video Enhance", failCode)
        }
    }

    /**
     * Loads rows in statuses 0, 1, 2 and 7 only, so rows saved as 5 or 6 are not picked up again.
     */
    override fun getTaskTypes(): List<TaskProcessModel> {
        return secondaryDataRepo?.dao?.loadTasksByTaskTypeAndProcessStatus(
            arrayOf(
                0,
                1,
                2,
                7,
            )
        ) ?: emptyList()
    }

    /**
     * Statuses 1 and 2 use the task's own id; any other status asks the dao for the next task id,
     * falling back to the own id on null.
     */
    override fun getTaskTime(taskProcessModel: TaskProcessModel): Long {
        return when (taskProcessModel.processStatus) {
            1,
            2,
            -> taskProcessModel.id
            else -> secondaryDataRepo?.dao?.getNextTaskId(taskProcessModel) ?: taskProcessModel.id
        }
    }

    /**
     * Without both an upload path and a process id, getTaskTime runs on a status-0 copy and null
     * is returned. Status 6 is kept, status 5 also stores the id as the saved-success video fix
     * id, and any other status becomes 6.
     */
    override fun prepareTask(taskProcessModel: TaskProcessModel): AdLoadInfo<VideoFixProcessData>? {
        if (taskProcessModel.uploadS3Path.isEmpty() ||
            taskProcessModel.processId.isEmpty()
        ) {
            getTaskTime(taskProcessModel.copy(processStatus = 0))
            return null
        }
        val adjustedModel = when (taskProcessModel.processStatus) {
            6 -> taskProcessModel
            5 -> {
                AppContext.instance?.let {
                    PhotoPrefRepository.providerInstance.getInstance(it)
                        .setSaveSuccessVideoFixId(taskProcessModel.id.toString())
                }
                taskProcessModel
            }
            else -> {
                taskProcessModel.copy(processStatus = 6)
            }
        }
        return AdLoadInfo(adjustedModel, false)
    }

    /**
     * Runs the lazily built first runner with the app context, then reports the result as step 1
     * if it ended in status 6; the second step works the same way as step 2.
     */
    override suspend fun runFirstStep(loadInfo: AdLoadInfo<VideoFixProcessData>): AdLoadInfo<VideoFixProcessData> {
        val result = firstStep.value.run(appContext(), loadInfo)
        reportStep(1, result)
        return result
    }

    override suspend fun runSecondStep(loadInfo: AdLoadInfo<VideoFixProcessData>): AdLoadInfo<VideoFixProcessData> {
        val result = secondStep.value.run(appContext(), loadInfo)
        reportStep(2, result)
        return result
    }

    override suspend fun runThirdStep(loadInfo: AdLoadInfo<VideoFixProcessData>): AdLoadInfo<VideoFixProcessData> {
        val result = thirdStep.value.run(appContext(), loadInfo)
        if (result.isSuccess) {
            reportStep(3, result)
        } else {
            reportStep(4, result)
        }
        // Status 5 counts as a finished enhancement: success goes to AppWatchHelper and usage is
        // reported to PurchaseManager with the value 5.
        if (result.taskModel.processStatus == 5) {
            AppWatchHelper.uploadProcessSuccess("Video Enhance")
            PurchaseManager.reportUsage(
                PurchaseManager.instanceProvider.getInstance(),
                5
            )
        }
        return result
    }

    /**
     * Turns a status-6 task back into the status of the step to resume from, judged by what it
     * already holds, and resets retryCount and step; other statuses pass through unchanged.
     */
    override fun adjustTaskModel(taskModel: AdLoadInfo<VideoFixProcessData>): AdLoadInfo<VideoFixProcessData> {
        return when (taskModel.taskModel.processStatus) {
            6 -> {
                val taskProcessModel = taskModel.taskModel
                val currentStep =
                    if (taskProcessModel.processId.isNotEmpty()) {
                        // A present but empty signUrl is used as is; resultS3Path is read only
                        // when processData or its result info is null. With processId "p", no
                        // processData and resultS3Path "", the status becomes 3.
                        val finalOutputPath = taskModel.processData?.resultFileRemoteInfo?.signUrl
                            ?: taskProcessModel.resultS3Path
                        taskModel.copy(
                            taskModel = taskProcessModel.copy(
                                processStatus = if (finalOutputPath.isNotEmpty()) {
                                    4
                                } else {
                                    3
                                }
                            )
                        )
                    } else {
                        if (taskProcessModel.uploadS3Path.isNotEmpty()) {
                            taskModel.copy(
                                taskModel = taskProcessModel.copy(
                                    processStatus = 2
                                )
                            )
                        } else {
                            taskModel.copy(
                                taskModel = taskProcessModel.copy(
                                    processStatus = 1
                                )
                            )
                        }
                    }
                currentStep.copy(retryCount = 0, step = 0)
            }

            else -> {
                taskModel
            }
        }
    }

    override fun onTaskStart(taskModel: AdLoadInfo<VideoFixProcessData>): AdLoadInfo<VideoFixProcessData> {
        return taskModel
    }

    override fun onTaskFinish(taskModel: AdLoadInfo<VideoFixProcessData>): AdLoadInfo<VideoFixProcessData> {
        return taskModel
    }

    override fun onError(error: Throwable) {
        LogUtil.logError("vftpce", Exception(error))
        error.printStackTrace()
    }

    /** The task's row keeps its status: a finished (5) or failed (6) task is not loaded again. */
    override fun saveStatus(taskModel: TaskProcessModel) {
        secondaryDataRepo?.dao?.setStatus(taskModel.processStatus, taskModel.id)
    }

    /** Stores a picked clip as a new task (status 0) and returns its row id; -1 without a store. */
    fun addInitItem(mediaModel: TransformMediaModel): Long =
        secondaryDataRepo?.dao?.insert(buildTaskModel(mediaModel, 0)) ?: -1L

    /**
     * With no current task, nothing happens. While the running job is active, a
     * PhotoEditorCallback for the task is attached and the give-up flag is raised before
     * cancelling, so both are in place at completion; otherwise the task is finished directly.
     */
    fun giveUpCurrentTask() {
        val task = currentTask ?: return
        val handle = cancellableJob
        if (handle?.isActive == true) {
            handle.invokeOnCompletion(
                PhotoEditorCallback(
                    task,
                    3,
                ),
            )
            giveUpFlag.compareAndSet(false, true)
            handle.cancel(null)
        } else {
            scope.launch {
                finishTask(task.taskModel.id, task.taskModel.processId)
            }
        }
    }

    /**
     * Cancels the previous currentJob even when disabled, then returns if disabled. Otherwise it
     * marks an enqueue as pending. It then either attaches a FiltersConfigProvider to the active
     * job's completion and cancels that job, or launches a PhotoStorage block on the main
     * dispatcher as the new currentJob.
     */
    fun enqueueMedia(mediaModel: TransformMediaModel, autoStart: Boolean) {
        currentJob?.cancel(null)
        if (!isEnabled) {
            return
        }
        pendingEnqueue = true
        val h = cancellableJob
        if (h?.isActive == true) {
            h.invokeOnCompletion(
                FiltersConfigProvider(
                    mediaModel,
                    autoStart,
                ),
            )
            h.cancel(null)
        } else {
            currentJob = scope.launch(
                Dispatchers.Main,
                block = PhotoStorage(mediaModel, autoStart),
            )
        }
    }

    /**
     * The callback runs at once when there is no current task or its status is not 5. For status
     * 5, the running job is cancelled and clearTaskNotShowCoroutine is launched for the task id;
     * any callback then runs through ActivityClickLambda with 5 when that job completes.
     */
    fun trySetTaskNotShow(onDone: (() -> Unit)?) {
        val taskModel = currentTask ?: run {
            onDone?.invoke()
            return
        }
        val taskModelId = taskModel.taskModel.id
        if (taskModel.taskModel.processStatus == 5) {
            cancellableJob?.cancel(null)
            val job = scope.launch(
                block = clearTaskNotShowCoroutine(taskModelId)
            )
            if (onDone != null) {
                job.invokeOnCompletion { ActivityClickLambda(onDone, 5)(it) }
            }
        } else if (onDone != null) {
            onDone()
        }
    }

    interface VideoFixStepRunner {
        suspend fun run(
            context: AppContext,
            loadInfo: AdLoadInfo<VideoFixProcessData>,
        ): AdLoadInfo<VideoFixProcessData>
    }

    data class FileRemoteInfo(
        val fileName: String,
        val signUrl: String,
        val expireTime: Long,
    )

    data class VideoFixProcessData(
        val submitFileRemoteInfo: FileRemoteInfo,
        val resultFileRemoteInfo: FileRemoteInfo,
    )
}
