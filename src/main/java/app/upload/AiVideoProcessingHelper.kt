/*
 * Drives an AI video job through a numbered pipeline: upload (1), submit (2), poll (3) and
 * download (4), ending in done (5) or error (6). Each stage calls its task, stores the new status
 * in the repository where needed, then calls startProcess again with a copied model, so stages
 * chain by recursion inside one coroutine. refreshProcessingData resumes work from stored records,
 * and startNewProcess launches a new job; both run on the shared IO scope. The singleton holds the
 * shared state: the current model behind a mutex and pushed to the main thread on each change,
 * per-stage start times, the upload retry count, the regenerate flag and the listener list.
 */
package app.upload

import app.enhancer.data.EntityTimestampRepo
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.model.AiVideoProcessModel
import app.helper.AppWatchHelper
import base.AppContext
import log.Logger
import log.LogUtil
import ai.photo.enhancer.photoclear.SharedInstance
import android.content.Context
import app.share.ShareUtil
import java.io.File
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference

object AiVideoProcessingHelper {
    /**
     * Guards processData for the suspend accessors; setCurrentData holds it across the main-thread
     * update, so a second write waits until the first change has been posted.
     */
    private val mutex: Mutex = Mutex()
    var currentJob: Job? = null
    var jobHolder: Job? = null
    /**
     * Runs all pipeline work on the IO pool; SupervisorJob keeps one failed coroutine from
     * cancelling the scope or its siblings, and the handler logs any uncaught error under the
     * "aphs" tag.
     */
    val scope: CoroutineScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
            println("Error in scope: " + throwable.message)
            LogUtil.logError("aphs", throwable)
        }
    )
    internal val isProcessingLive: MutableLiveData<Boolean> = MutableLiveData()
    internal val hasCurrentData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The model of the tracked job; the suspend accessors go through the mutex, while
     * currentProcess, getProcessingList, isProcessing and deleteAllData read it directly.
     */
    internal var processData: AiVideoProcessModel? = null
    private val resultRepositoryLazy = lazy { EntityTimestampRepo(AppContext.application) }
    private val uploadServiceLazy = lazy { S3FileUploader(getResultRepository()) }
    private val submitServiceLazy = lazy { SubmitRequestTask() }
    private val queryServiceLazy = lazy { QueryRequestTask() }
    private val downloadServiceLazy = lazy { PreloadTask() }

    internal var countDownTimer: ProcessCountdownTimer? = null
    /**
     * Starts true, so notifyCancel returns at once until other code clears this flag and a
     * countdown timer has been set.
     */
    internal var isCancelled = true
    internal val listeners = ArrayList<ProcessListener>()
    /**
     * Set by startNewProcess and read again when a job finishes, to log the regenerate-done event.
     */
    internal var isRegenerate = false

    suspend fun getCurrentDataLocked(): AiVideoProcessModel? = mutex.withLock { processData }

    suspend fun setCurrentData(data: AiVideoProcessModel?) {
        mutex.withLock {
            processData = data
            withContext(Dispatchers.Main, CurrentDataStateUpdater(data))
        }
    }

    /** The job being shown, as the screens read it. */
    val currentProcess: AiVideoProcessModel? get() = processData

    /**
     * The JVM name is changed because the property's default getter, getProcessingList, would
     * clash with the function of the same name declared below.
     */
    @get:JvmName("getProcessingListValue") val processingList: List<String> get() = getProcessingList()

    fun getOriginalPaths(): List<String> = getProcessingList()

    fun removeListener(listener: ProcessListener) {
        listeners.remove(listener)
    }

    /** Copies the finished video into the public Movies folder; the saved path, or null. */
    suspend fun saveToGallery(context: Context, resultPath: String): String? =
        ShareUtil.saveVideoToGallery(context, File(resultPath), null)

    /**
     * Skips a listener already present by equals, so registering twice still yields one callback
     * per event.
     */
    fun addListener(listener: ProcessListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    internal var uploadStartTime: Long = 0L

    /**
     * Counts consecutive failed upload attempts; startProcess resets it whenever it is entered
     * with any status other than 1.
     */
    internal var reUploadTimes = 0

    /**
     * The stage start times are set only while zero and are never reset here, so each logged
     * duration runs from the first attempt of that stage.
     */
    internal var submitStartTime: Long = 0L

    internal var queryStartTime: Long = 0L

    internal var downloadStartTime: Long = 0L


    /**
     * When action is true the stored failure details are reported first; then, in the background
     * scope, the current model is cleared and observers are updated with null, and every stored
     * record is removed.
     */
    fun deleteAllData(action: Boolean) {

        if (action) {
            processData?.details?.let {
                AppWatchHelper.uploadProcessFail(it.errorType, "AI Video", it.failType)
            }
        }

        scope.launch {
            setCurrentData(null)
            getResultRepository().dao?.clearAll()
        }
    }


    fun log(message: String) {
        Logger.log("AiVideoProcessing", message)
    }

    /**
     * Prefers the parsed upload paths and falls back to the unprepared paths only when that list
     * is empty; with no current model the result is empty.
     */
    fun getProcessingList(): List<String> {
        val model = processData ?: return emptyList()


        val uploadFilesList = AiVideoProcessModel.FilesPathParser.parseFilePaths(model.uploadFilePath)
        if (uploadFilesList.isEmpty()) {
            return AiVideoProcessModel.FilesPathParser.parseFilePaths(model.unPrepareFilesPath)
        }
        return uploadFilesList

    }


    fun getResultRepository(): EntityTimestampRepo {
        return resultRepositoryLazy.value
    }

    /**
     * Statuses 5 (done), 6 (error) and any other value return false, as does a missing model.
     */
    fun isProcessing(): Boolean {
        val model = processData ?: return false
        // 检查处理状态是否为 0 到 4 之一（上传中、提交请求中、轮询中、下载中等进行中状态）
        val processStatus = model.processStatus
        return processStatus == 0 || 
               processStatus == 1 || 
               processStatus == 2 ||
               processStatus == 3 || 
               processStatus == 4
    }

    fun refreshProcessingData(isRegen: Boolean) {
        log("refreshProcessingData start")

        // Only one refresh runs at a time; a call while the previous one is still active returns
        // without doing anything.
        if (currentJob?.isActive == true) {
            log("refreshProcessingData currentJob is running")
            return
        }

        // Failures of the refresh job go to JobCompletionLogger on the main thread instead of the
        // scope's own handler.
        val handler = CoroutineExceptionHandler { _, throwable ->
            scope.launch(Dispatchers.Main.immediate, block = JobCompletionLogger(throwable))
        }

        val job = scope.launch(handler) {
            // Only the first unfinished record is used: it becomes the current model, observers
            // are told, and the refresh ends there without restarting its pipeline stage.
            val processingList = getResultRepository().dao?.getUnfinished() ?: emptyList()
            val processingData = processingList.getOrNull(0)
            if (processingData != null) {
                setCurrentData(processingData)
                withContext(Dispatchers.Main, NotifyProcessingResults(processingData))
                if (isRegenerate) {
                    EventLogger.logEvent("video",
                        "a_video_view_regenerate_done",
                        AnalyticsLogger
                    )
                }
                return@launch
            }

            // 没有处理中的数据时，依次使用当前数据和数据库中的全部数据
            val nextData = getCurrentDataLocked()
                ?: (getResultRepository().dao?.getFinished() ?: emptyList()).getOrNull(0)
            if (nextData == null) {
                log("refreshProcessingData no data")
                return@launch
            }
            withContext(Dispatchers.Main, ProcessingStatusUpdater(nextData, isRegen))
            // Resumes from whatever status nextData carries; a finished record with status 5 lands
            // in startProcess's else branch and is only logged.
            startProcess(nextData, isRegen)
        }
        // Clears currentJob only if it still points at this job, so it never wipes a reference
        // stored by a later refresh.
        job.invokeOnCompletion {
            if (currentJob === job) {
                currentJob = null
            }
        }
        currentJob = job

        log("refreshProcessingData end")
    }

    /**
     * Listeners are kept in registration order, and notifyCancel calls them in that order.
     */
    interface ProcessListener {
        fun onStatusChanged(status: Int)
        fun onProgress(processStatus: String, currentTime: Long, totalTime: Boolean)
        fun onTimeUpdate(totalTime: Long, isTimeout: Boolean)
        fun onProcessResult(
            errorCode: Long,
            consumeRemainingTime: Boolean,
            obj: AiVideoProcessModel
        )
        fun onCancel(autoCancel: Boolean)
    }

    /**
     * 开始新的处理
     * @param uid 任务ID
     * @param videoType 视频类型
     * @param selectFiles 选择的文件
     * @param isRegenerate 是否为重新生成
     */
    fun startNewProcess(uid: String, videoType: String, selectFiles: String, isRegenerate: Boolean) {

        // The flag stays set for the rest of the job and is checked again when the result is
        // downloaded.
        this.isRegenerate = isRegenerate
        if (isRegenerate) {
            EventLogger.logEvent("video",
                "a_video_view_regenerate_start",
                AnalyticsLogger
            )
        }

        log("startNewProcess selectFiles = $selectFiles")

        val uidRef = AtomicReference<String?>(uid)
        SharedInstance.getInstance()
        SharedInstance.getInstance()
        scope.launch(block = StartNewProcessSuspend(videoType, uidRef, selectFiles))

    }


    /**
     * Stops the countdown and tells each listener once; setting isCancelled afterwards makes
     * repeat calls return at the first check, and a missing timer also ends the call early.
     */
    fun notifyCancel(autoCancel: Boolean) {
        if (isCancelled) {
            return
        }

        val counter = countDownTimer ?: return

        counter.cancel()

        log("notify Cancel")

        isCancelled = true

        for (listener in listeners) {
            listener.onCancel(autoCancel)
        }
    }

    /**
     * 根据数据状态开始处理
     * @param data 处理数据
     * @param isLocalProcess 是否本地处理
     */
    suspend fun startProcess(data: AiVideoProcessModel, isLocalProcess: Boolean) {
        // Storing the model first pushes every stage change to observers before that stage's work
        // begins.
        setCurrentData(data)

        // Each stage handler ends by calling back into this method with a copied model, so the
        // pipeline advances by recursion until status 6 or an unknown status is reached; status 0,
        // though counted by isProcessing, has no branch here and is only logged.
        val status = data.processStatus
        // Any stage other than upload resets the retry count, so it only grows across back-to-back
        // upload failures.
        if (status != 1) {
            reUploadTimes = 0
        }

        // 根据StatusType处理不同状态
        when (status) {
            1 -> { // STATUS_PROCESSING_UPLOAD
                log("startProcess STATUS_PROCESSING_UPLOAD")
                startUploadTask(data)
            }
            2 -> { // STATUS_PROCESSING_SUBMIT_REQUEST
                log("startProcess STATUS_PROCESSING_SUBMIT_REQUEST")
                startSubmitRequestTask(data)
            }
            3 -> { // STATUS_PROCESSING_LOOP
                log("startProcess STATUS_PROCESSING_LOOP")
                startQueryResultTask(data)
            }
            4 -> { // STATUS_PROCESSING_DOWNLOAD
                log("startProcess STATUS_PROCESSING_DOWNLOAD")
                startDownloadResultTask(data)
            }
            6 -> {
                log("process status is error")
                // The error status only notifies on the main thread; nothing here restarts the
                // job.
                withContext(Dispatchers.Main, ProcessErrorNotifier(data, isLocalProcess))
            }
            else -> {
                log("startProcess error status=$status")
            }
        }


    }




    suspend fun startQueryResultTask(nextData: AiVideoProcessModel) {
        log("startQueryResultTask")
        if (queryStartTime == 0L) {
            queryStartTime = System.currentTimeMillis()
        }
        queryResult(nextData)
    }


    private suspend fun queryResult(nextData: AiVideoProcessModel) {
        // Result 1 moves to download (4) and stores the result S3 path; 0 re-enters startProcess
        // with status 3 without storing anything, repeating the poll; any other value becomes
        // error 6 with the fail type stored, or an empty string when there are no error details.
        val result: TaskResult = queryServiceLazy.value.onExecute(nextData)

        log("startQueryResultTask result=${result.status}")
        when (result.status) {
            1 -> {
                val processTime = System.currentTimeMillis() - queryStartTime
                // Integer division splits the time: 125430 ms logs as 2min (125430/60/1000), 5s
                // (125 % 60) and 430ms.
                log("startQueryResultTask processTime=(${processTime / 60 / 1000}min,${processTime / 1000 % 60}s,${processTime % 1000}ms) $processTime")
                val downloadData = result.data.copy(processStatus = 4)
                getResultRepository().updateResultS3Path(downloadData.processStatus, downloadData.id, downloadData.resultS3Path)
                startProcess(downloadData, false)
            }
            0 -> {
                val loopData = result.data.copy(processStatus = 3)
                startProcess(loopData, false)
            }
            else -> {
                val errorData = result.data.copy(processStatus = 6)
                result.error?.let {
                    errorData.details = it
                    AppWatchHelper.reportProcessError(it.errorType, "AI Video", it.failType)
                }
                getResultRepository().updateErrorMessage(errorData.processStatus, errorData.id, errorData.details?.failType ?: "")
                startProcess(errorData, false)
            }
        }
    }

    suspend fun startSubmitRequestTask(nextData: AiVideoProcessModel) {
        log("startSubmitRequestTask")
        submitRequest(nextData)

    }

    private suspend fun submitRequest(model: AiVideoProcessModel) {
        // An expired upload sends the job back to status 1 with the timestamp zeroed; a zero
        // timestamp always counts as expired, so that copy cannot pass this check again.
        if (model.s3ExpireTimestamp < System.currentTimeMillis()) {
            // 已过期，回到上传状态重新上传
            val uploadData = model.copy(processStatus = 1, s3ExpireTimestamp = 0L)
            getResultRepository().updateStatus(uploadData.processStatus, uploadData.id)
            startProcess(uploadData, false)
            return
        }
        if (submitStartTime == 0L) {
            submitStartTime = System.currentTimeMillis()
        }
        val result = submitServiceLazy.value.onExecute(model)

        val processTime = System.currentTimeMillis() - submitStartTime
        log("startSubmitRequestTask processTime=(${processTime / 60 / 1000}min,${processTime / 1000 % 60}s,${processTime % 1000}ms) $processTime")

        log("startSubmitRequestTask result=${result.status}")
        // Submit success goes straight to polling (3) and any failure goes to error (6); in both
        // cases the processId in the returned data is stored with the new status.
        val nextStatus = if (result.status == 1) 3 else 6
        val nextData = result.data.copy(processStatus = nextStatus)
        if (result.status != 1) {
            result.error?.let {
                nextData.details = it
                AppWatchHelper.reportProcessError(it.errorType, "AI Video", it.failType)
            }
        }
        getResultRepository().updateProcessId(nextData.processStatus, nextData.id, nextData.processId)
        startProcess(nextData, false)
    }

    suspend fun startUploadTask(data: AiVideoProcessModel) {


        log("startUploadTask reUploadTimes = $reUploadTimes")
        if (uploadStartTime == 0L) {
            uploadStartTime = System.currentTimeMillis()
        }



        val result = uploadFiles(data)

        log("startUploadTask result=${result.status}")
        if (result.status == 1) {
            val processTime = System.currentTimeMillis() - uploadStartTime
            log("startUploadTask processTime=(${processTime / 60 / 1000}min,${processTime / 1000 % 60}s,${processTime % 1000}ms) $processTime")
            val submitData = result.data.copy(processStatus = 2)
            getResultRepository().updateStatus(submitData.processStatus, submitData.id)
            startProcess(submitData, false)
            return
        }

        // 重新上传超过 100 次后转为错误状态
        val nextStatus = if (++reUploadTimes > 100) 6 else 1
        val nextData = result.data.copy(processStatus = nextStatus)
        result.error?.let {
            nextData.details = it
            AppWatchHelper.reportProcessError(it.errorType, "AI Video", it.failType)
        }
        startProcess(nextData, false)

    }

    private suspend fun uploadFiles(data: AiVideoProcessModel) : TaskResult {
        val result = uploadServiceLazy.value.uploadFiles(data)
        return result
    }


    suspend fun startDownloadResultTask(data: AiVideoProcessModel) {



        log("startDownloadResultTask")
        if (downloadStartTime == 0L) {
            downloadStartTime = System.currentTimeMillis()
        }

        val result = downloadServiceLazy.value.prepareCache(data)

        if (result.status != 1) {
            // A failed download returns to polling (3) rather than to error and stores that
            // status, so the poll stage asks for the result again.
            val nextData = result.data.copy(processStatus = 3)
            result.error?.let {
                nextData.details = it
                AppWatchHelper.reportProcessError(it.errorType, "AI Video", it.failType)
            }
            getResultRepository().updateStatus(nextData.processStatus, nextData.id)
            log("startDownloadResultTask retry, nextData = $nextData")
            startProcess(nextData, false)
            return
        }

        val processTime = System.currentTimeMillis() - downloadStartTime
        log("startDownloadResultTask processTime=(${processTime / 60 / 1000}min,${processTime / 1000 % 60}s,${processTime % 1000}ms) $processTime")
        // Status 5 is terminal: the model is published, the local result path is stored, observers
        // are told on the main thread and success is reported; startProcess is not called again.
        val doneData = result.data.copy(processStatus = 5)
        setCurrentData(doneData)
        getResultRepository().updateResultPath(doneData.processStatus, doneData.id, doneData.resultFilePath)
        withContext(Dispatchers.Main, DownloadResultNotifier(doneData))

        AppWatchHelper.reportProcessSuccess("AI Video")
        log("startDownloadResultTask success, nextData = $doneData")
        if (isRegenerate) {
            EventLogger.logEvent("video",
                "a_video_view_regenerate_done",
                AnalyticsLogger
            )
        }




    }
}
