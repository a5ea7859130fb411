/*
 * Drives one avatar-style task through upload, submit and remote polling, and keeps its progress
 * in a database. refreshProcessingData takes the task held in memory, or else the first pending
 * database row, and publishes a result model. It then hands the task to startProcess, which
 * dispatches on processStatus; each step calls startProcess again, so the whole chain runs inside
 * one coroutine. lastProcessData is only touched under a mutex, while currentResult,
 * currentStatus, the count-down and three listener lists are shared with the screens. Losing the
 * connection cancels the running chain, and getting it back resumes it through resumeFail. Small
 * callable classes wrap actions that other code runs in a coroutine scope.
 */
package app.facestyle

import ai.photo.enhancer.photoclear.SharedInstance
import android.content.Context
import android.net.ConnectivityManager
import base.AppContext
import app.helper.AppWatchHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import app.model2.AvatarStyleListResultModel
import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.avatar.repo.AnalyticsLogger
import app.avatar.task.FaceStyleProcessor
import app.avatar.task.ImageUploadTask
import app.avatar.task.SubmitRequestTask
import app.enhancer.data.FaceStyleProcessDbRepo
import app.enhancer.data.ImageMapDbRepository
import app.media2.NetworkStatusHelper
import app.media2.StyleJson
import app.model.ImageMapModel
import app.model2.AvatarStyleModel
import app.device.PreferenceKeys
import app.prefs.PhotoPrefRepository
import app.avatar.style.StyleImageItem as AvatarResultImage
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import log.Logger as AppLogger
import log.LogUtil
import org.json.JSONArray

object FaceStyleProcessingHelper : NetworkStatusHelper.StatusListener, NetworkStatusListener {

    // 协程作用域，使用 IO 调度器，SupervisorJob 保证子协程失败不影响其他协程
    val scope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, e ->
            log("error in scope ${e.message}")
            // Uncaught failures of launches that bring no handler of their own end here and are
            // only logged. refreshProcessingData passes its own handler instead.
            LogUtil.logError("fsph", e)
        }
    )

    /**
     * Backs readyState. It is private, and only markNoTask writes it, always with true, so once
     * true it stays true for the helper's life.
     */
    private val noTaskLiveData = MutableLiveData<Boolean>()
    /**
     * Get the loaded model, each success and each failure. addResultListener refuses duplicates.
     */
    internal val resultListeners = ArrayList<ResultListener>()
    /**
     * Told only when notifyStatusChanged sees a status that differs from currentStatus.
     */
    val statusListeners = ArrayList<StatusListener>()
    /**
     * Get refresh, time-left and network notices. addProcessListener replays the current time left
     * to a new listener.
     */
    val processListeners = ArrayList<ProcessListener>()

    interface ResultListener {
        fun onResultReady(data: AvatarStyleListResultModel, status: Int)
        fun onProcessSuccess(processId: Long, data: AvatarStyleListResultModel)
        fun onProcessFailed(processId: Long)
        /** A task that had stopped on an error (status 3 or 4) runs again. */
        fun onProcessResumed() {}
    }

    interface StatusListener {
        fun onStatusChanged(status: Int, processId: Long)
    }

    interface ProcessListener {
        fun onRefresh()
        fun onTimeUpdated(millisUntilFinished: Long)
        fun onNetworkChanged(isAvailable: Boolean)
    }

    /**
     * The running load-and-process job. While it is active, refreshProcessingData and resumeFail
     * start nothing new, and a lost connection cancels it. Its completion clears it only if no
     * newer job has replaced it.
     */
    private var refreshJob: Job? = null

    /**
     * Guards lastProcessData, through getLastProcessData and setLastProcessData.
     */
    private val mutex: Mutex = Mutex()

    /**
     * The coroutine started by resumeFail. While it is active, further resume calls return at
     * once.
     */
    private var resumeJob: Job? = null

    /**
     * The model the screens last got. While it is non-null, hasNoTask is false.
     */
    private var currentResult: AvatarStyleListResultModel? = null

    /**
     * Null means no count-down has been reported yet, so addProcessListener falls back to
     * resolveInterval.
     */
    private var remainingTime: Long? = null
    /** The last time left reported for the running task, if any. */
    var cachedTimeMs: Long?
        get() = remainingTime
        set(value) { remainingTime = value }

    /** The running count-down of the time left; replaced by each new timer. */
    var lastState: android.os.CountDownTimer? = null

    /** Watches the connection while a task polls; the helper listens to it (StartupTask kind 0). */
    val pollTaskLazy: Lazy<NetworkStatusHelper> = lazy { StartupTask(0)() as NetworkStatusHelper }

    /** The full query time a new count-down cycle starts from. */
    val defaultIntervalMs: Long get() = getAllQueryTime()

    /** The loaded task result, as the queue and process screens name it. */
    var pendingResult: AvatarStyleListResultModel?
        get() = currentResult
        set(value) { currentResult = value }

    /** Null until checked; then true while no avatar task runs. */
    val readyState: androidx.lifecycle.LiveData<Boolean> get() = noTaskLiveData

    /** The task repositories, shared with the upload and poll tasks built over them. */
    val repositoryLazy: Lazy<FaceStyleProcessDbRepo> = lazy { FaceStyleProcessDbRepo() }
    val styleRepositoryLazy: Lazy<ImageMapDbRepository> = lazy { ImageMapDbRepository() }
    private val processDbRepo by repositoryLazy // AI 风格任务数据库仓库以保存进度、结果与状态
    private val imageMapDbRepo by styleRepositoryLazy // 图片映射表仓库以保存上传/结果图片
    private var isNetworkAvailable = true // 网络连接状态（根据回调更新）
    private var lastProcessData: FaceStyleProcessData? = null // 进度变体类型-当前处理的数据模型
    /**
     * Starts at 1 and is written only by notifyStatusChanged. A value of 4 stops a reconnect from
     * resuming, and JobRunner treats 3 or 4 as a prior error.
     */
    var currentStatus: Int = 1 // 缓存上一次的处理状态用于变更
    private val faceStyleProcessor by lazy { FaceStyleProcessor() }
    /**
     * Lazy single instances, reused for every round of the chain. loopTask drives the polling
     * step.
     */
    private val uploadTask by lazy { ImageUploadTask() }
    private val submitTask by lazy { SubmitRequestTask() }
    private val loopTask by lazy { FaceStyleProcessor() }

    private var isEnabled = true
    /** False while the count-down runs; set back when it finishes or is cancelled. */
    var serviceEnabled: Boolean
        get() = isEnabled
        set(value) { isEnabled = value }

    /**
     * A duplicate is ignored and gets no replay. When a result is loaded, a new listener at once
     * gets remainingTime, or else resolveInterval for that task, which also stores the task id as
     * the last one seen.
     */
    fun addProcessListener(listener: ProcessListener) {
        if (processListeners.contains(listener)) {
            return
        }
        processListeners.add(listener)
        // If process records are already fetched, emit current timeout/default timeout
        currentResult?.let { data ->
            val current = remainingTime
            listener.onTimeUpdated(current ?: resolveInterval(data.processId))
        }
    }

    fun addResultListener(listener: ResultListener) {
        if (!resultListeners.contains(listener)) {
            resultListeners.add(listener)
        }
    }

    fun addStatusListener(listener: StatusListener) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener)
        }
    }

    fun removeResultListener(listener: ResultListener) {
        resultListeners.remove(listener)
    }

    /**
     * Repeated statuses are swallowed. With currentStatus 2, a call with 2 does nothing; a call
     * with 3 stores 3 first and then tells each listener. Listeners run on the caller's thread.
     */
    internal fun notifyStatusChanged(status: Int, processId: Long) {
        if (status != currentStatus) {
            currentStatus = status
            log("statue changed ${status}")
            log("onStatusChanged ${status}")
            statusListeners.forEach {
                it.onStatusChanged(status, processId)
            }
        }
    }

    /**
     * Does nothing when no task is held. The status notice and the optional refresh go out on
     * every call, but the failure itself is reported once. A task already at 5 returns early;
     * otherwise a copy with 5 is held, each result listener gets onProcessFailed, and the status
     * is written on IO.
     */
    suspend fun onProcessError(processId: Long, status: Int, refresh: Boolean) {
        val data = getLastProcessData() ?: return
        notifyStatusChanged(status, processId)
        if (refresh) {
            processListeners.forEach { it.onRefresh() }
        }
        if (data.processStatus == 5) return
        val errorData = data.copy(processStatus = 5)
        setLastProcessData(errorData)
        resultListeners.forEach { it.onProcessFailed(data.processId) }
        withContext(Dispatchers.IO) {
            saveProcessStatus(errorData)
        }
    }

    fun getAllQueryTime(): Long {
        // Without an application context the result is 1800000 ms. Otherwise the preference cache
        // is filled once from "pl_avatar_all_aqt" (default 1800000) and then read back. The 0L
        // fallback applies only if the property still reads null after that write.
        val ctx = AppContext.application ?: return 1800000L // fallback timeout
        val sp = PhotoPrefRepository.getInstance(ctx)
        if (sp.avatarAllQueryTime == null)
            sp.avatarAllQueryTime =
                PreferenceKeys.getInstance(sp.context)
                    .getLong("pl_avatar_all_aqt", 1800000L)
        return sp.avatarAllQueryTime ?: 0L
    }

    // Resolve current interval and update persistence for processId
    internal fun resolveInterval(processId: Long): Long {
        // Worked example: the stored pid is 7 and the stored time is 600000. A call with 7 returns
        // 600000. A call with 8 stores 8 and returns getAllQueryTime(), e.g. 1800000. A stored
        // time of 0 for the same pid also falls back to the full time. Only the pid is written
        // here.
        val ctx = AppContext.application ?: return getAllQueryTime()
        val sp = PhotoPrefRepository.getInstance(ctx)
        if (sp.avatarProcessId == null)
            sp.avatarProcessId = PreferenceKeys.getInstance(sp.context).getLong("pl_avatar_pid", 0L)
        val lastPid = sp.avatarProcessId

        var intervalMs: Long
        if (sp.avatarQueryTime == null)
            sp.avatarQueryTime = PreferenceKeys.getInstance(sp.context).getLong("pl_avatar_aqt", 0L)
        intervalMs = sp.avatarQueryTime ?: 0L

        // Update persistence
        sp.avatarProcessId = processId
        // The new id is saved, but the comparison below uses lastPid read earlier, so the next
        // call with this same id takes the same-task branch.
        PreferenceKeys.getInstance(sp.context).putLong("pl_avatar_pid", processId)

        if (lastPid != processId) {
            intervalMs = getAllQueryTime()
        } else {
            if (intervalMs == 0L) {
                intervalMs = getAllQueryTime()
            }
        }
        return intervalMs
    }

    /**
     * True only after markNoTask has run and while no result model is loaded. A task put back by
     * ResultDataSetter keeps this false even though readyState is true.
     */
    fun hasNoTask(): Boolean {
        return noTaskLiveData.value == true && currentResult == null
    }

    /** Idle: no avatar task is running, so a new one may start. */
    fun isProcessingAllowed(): Boolean = hasNoTask()

    fun checkAndRefresh() = refreshAndCheckSp()

    /**
     * LiveData value writes must happen on the main thread, which is why IO-side callers post this
     * to Dispatchers.Main. A second call is a no-op.
     */
    fun markNoTask() {
        if (noTaskLiveData.value == true) return
        noTaskLiveData.value = true
    }

    fun log(msg: String) {
        AppLogger.logWithTag("FaceStyleProcessing", msg)
    }

    /**
     * Returns silently without an application context. A processing flag loads and continues the
     * task; otherwise markNoTask runs directly, so this must be called on the main thread.
     */
    fun refreshAndCheckSp() {
        // check sp
        val ctx = AppContext.application ?: return
        if (PhotoPrefRepository.getInstance(ctx).isAvatarProcessing()) {
            refreshProcessingData()
        } else {
            log("refreshAndCheckSp false")
            markNoTask()
        }
    }

    fun refreshProcessingData() {
        log("refreshProcessingData start")
        // A completed job left in refreshJob counts as idle, because only isActive is checked.
        if (refreshJob != null) {
            if (refreshJob?.isActive == true) {
                log("fetchProcessingData in running")
                return
            }
        }
        // Replaces the scope's logging handler for this job. Any throw inside the job, such as a
        // non-numeric upload id, ends the load and marks the helper idle on the main thread.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            scope.launch(Dispatchers.Main.immediate) {
                markNoTask()
            }
        }
        val job = scope.launch(exceptionHandler) {
            // In-memory data wins. Only when none is held is the first pending row rebuilt from
            // the database.
            val data = getLastProcessData() ?: run {
                val taskList =
                    processDbRepo.faceStyleDao?.getAllPending() ?: emptyList()
                val model = taskList.getOrNull(0)
                val localData = if (model != null) {
                    // Upload ids come as a comma-separated list, e.g. "12,15" becomes [12, 15]. An
                    // empty value gives no ids and so an empty upload map, which fails the check
                    // below.
                    val uploadIds = model.uploadImageJsonArrayContent
                    val ids = if (!uploadIds.isNullOrEmpty()) {
                        uploadIds.split(",").map { it.toLong() }
                    } else {
                        emptyList()
                    }
                    val localWithIds = imageMapDbRepo.loadModels(ids)
                    val styleList = StyleJson.fromJson(model.styleListJsonArrayContent)
                    // Images are keyed by local path, and entries without a path are dropped. A
                    // failure while building the map leaves it empty.
                    val uploadImageMap = runCatching {
                        ArrayMap<String, ImageMapModel>().apply {
                            for (image in localWithIds) {
                                val path = image.localPath
                                if (!path.isNullOrEmpty()) {
                                    put(path, image)
                                }
                            }
                        }
                    }.onFailure {
                        it.printStackTrace()
                        LogUtil.logError("uijacm", Exception(it))
                    }.getOrNull() ?: ArrayMap()
                    // A result JSON that fails to parse is logged and treated as having no results
                    // yet.
                    val resultMap = runCatching {
                        parseResultMap(model.resultJsonArrayContent)
                    }.onFailure {
                        it.printStackTrace()
                        LogUtil.logError("rjacm", Exception(it))
                    }.getOrNull()
                    FaceStyleProcessData(
                        processId = model.processId,
                        processStatus = model.processStatus,
                        styleList = styleList,
                        uploadImageMap = uploadImageMap,
                        resultMap = resultMap,
                        requestId = model.requestId,
                        createTime = model.createTime,
                        isRemoteEnd = model.remoteDataEnd == 1,
                        styleCoverPath = model.styleCoverPath,
                        gender = model.gender,
                        orderType = model.orderType
                    )
                } else {
                    null
                }

                if (model != null && localData != null) {
                    // Both lists must be non-empty. The model is then published and stored on the
                    // main thread before processing continues.
                    if (localData.styleList.isNotEmpty() && localData.uploadImageMap.isNotEmpty()) {
                        val result = buildResultModel(localData.resultMap, localData)
                        withContext(Dispatchers.Main) {
                            currentResult = result
                            resultListeners.forEach {
                                it.onResultReady(result, localData.processStatus)
                            }
                        }
                        // Becomes data below, so a database row continues exactly as in-memory
                        // data would.
                        return@run localData
                    }
                    LogUtil.logError(
                        "fspdcheck",
                        Exception(
                            "FaceStyleProcessData check failed styleListIsEmpty:${localData.styleList.isEmpty()}" +
                                " uploadImageMapIsEmpty:${localData.uploadImageMap.isEmpty()}" +
                                " requestId=${localData.requestId}"
                        )
                    )
                }
                // Reached when there is no pending row or the row failed the check. The helper is
                // marked idle and this job ends without processing.
                log("error in check")
                scope.launch(Dispatchers.Main) {
                    markNoTask()
                }
                return@launch
            }
            // The status goes out on the main thread first. The chain then runs inside this job,
            // so cancelling refreshJob stops it at its next suspension.
            withContext(Dispatchers.Main) {
                notifyStatusChanged(data.processStatus, data.processId)
            }
            startProcess(data, 0)
        }
        // Cleared only if refreshJob still points to this job, so an older job's completion never
        // drops a newer job.
        job.invokeOnCompletion {
            if (refreshJob === job) {
                refreshJob = null
            }
        }
        refreshJob = job
    }

    /**
     * Reads a JSON array of objects with "styleId" and a comma-separated "ids". For example,
     * [{"styleId":"a","ids":"3,5"}] maps "a" to images 3 and 5, each keyed by its remote path.
     * Images without a remote path are left out. A missing styleId or a bad id throws, and the
     * caller turns that into null.
     */
    private fun parseResultMap(resultJson: String?): Map<String, Map<String, ImageMapModel>>? {
        if (resultJson.isNullOrEmpty()) {
            return null
        }
        val map = ArrayMap<String, Map<String, ImageMapModel>>()
        val json = JSONArray(resultJson)

        for (cursor in 0 until json.length()) {
            val obj = json.getJSONObject(cursor)

            val sdb = LinkedHashMap<String, ImageMapModel>()

            val strIds = obj.optString("ids")
            mutableListOf<ImageMapModel>().apply {
                if (!strIds.isNullOrEmpty()) {
                    addAll(
                        imageMapDbRepo.loadModels(
                            strIds.split(",").map { it.toLong() }
                        )
                    )
                }
            }.run {
                for (s in this) {
                    val key = s.remoteImagePath
                    if (!key.isNullOrEmpty()) {
                        sdb[key] = s
                    }
                }
            }
            map[obj.getString("styleId")] = sdb
        }
        return map
    }

    fun removeResultListener2Placeholder() = Unit

    /**
     * Writes only the status, through setPriority keyed by process id. Nothing is saved when
     * faceStyleDao is null.
     */
    private fun saveProcessStatus(data: FaceStyleProcessData) {
        log("saveProcessStatus processId=${data.processId} processStatus=${data.processStatus}")
        processDbRepo.faceStyleDao?.setPriority(data.processStatus, data.processId)
    }

    private fun buildResultModel(
        resultMap: Map<String, Map<String, ImageMapModel>>?,
        data: FaceStyleProcessData
    ): AvatarStyleListResultModel {
        // Each style keeps only images whose saveStatus is 1, so a style with none saved still
        // appears with an empty list. A null map gives a model with no styles, and isProcessing is
        // true for every status except 4.
        val arr = LinkedHashMap<String, List<AvatarResultImage>>()
        if (resultMap != null) {
            for ((key, value) in resultMap) {
                val list = ArrayList<AvatarResultImage>()
                for ((_, v1) in value) {
                    if (v1.saveStatus == 1) {
                        list.add(
                            AvatarResultImage(
                                id = v1.id,
                                styleId = key,
                                localPath = v1.localPath,
                                sourcePath = v1.sourcePath,
                                saved = v1.saveStatus == 1,
                                selected = false
                            )
                        )
                    }
                }
                arr[key] = list
            }
        }
        return AvatarStyleListResultModel(
            processId = data.processId,
            isProcessing = data.processStatus != 4,
            avatarResultMap = arr,
            gender = data.gender,
            styleCoverPath = data.styleCoverPath,
            createTime = data.createTime
        )
    }

    override fun onStatusChanged(isConnected: Boolean) = onNetworkStateChanged(isConnected)

    /**
     * On reconnect the task resumes unless the last status was 4. On loss the held task's stage is
     * reported (1 to 3, otherwise 0) and the flag read by runLoop and JobRunner is cleared. Then,
     * on the main thread, the refresh job current at the moment of the callback is cancelled and
     * each process listener is told.
     */
    override fun onNetworkStateChanged(isAvailable: Boolean) {
        log("onNetworkStateChanged $isAvailable")
        if (isAvailable) {
            isNetworkAvailable = true
            if (currentStatus != 4) {
                resumeFail()
            }
        } else {
            lastProcessData?.let {
                AppWatchHelper.reportError(
                    when (it.processStatus) {
                        1 -> 1
                        2 -> 2
                        3 -> 3
                        else -> 0
                    },
                    "AI Avatar", "1")
            }
            isNetworkAvailable = false
            val job = refreshJob
            scope.launch(Dispatchers.Main.immediate) {
                job?.cancel()
                processListeners.forEach { it.onNetworkChanged(false) }
            }
        }
    }

    private suspend fun startProcess(
        data: FaceStyleProcessData,
        index: Int
    ) {
        // Stores data as the held task first, so every later step and any resume sees the latest
        // copy.
        setLastProcessData(data)
        // Status 1 uploads. Status 2 uploads again when index is 0 (a load or a runLoop restart)
        // and otherwise submits. Status 3 polls, and 5 reports failure. Any other value, 4
        // included, is only logged.
        when (data.processStatus) {
            1 ->
                startUploadTask(data, index)

            2 -> {
                if (index == 0) {
                    startUploadTask(data, index)
                } else {
                    startSubmitTask(data, index)
                }
            }

            3 ->
                startLoopTask(data, index)

            5 -> {
                log("process status is error")
                withContext(Dispatchers.Main) {
                    resultListeners.forEach { it.onProcessFailed(data.processId) }
                }
            }
            else -> log("startProcess error status=${data.processStatus}")
        }
    }


    fun resumeFail() {
        // 检查是否已经有一个恢复任务在运行
        if (resumeJob != null) {
            if (resumeJob?.isActive == true) {
                return // 如果已经有一个恢复任务在运行，则直接返回
            }
        }

        // 检查是否有一个刷新任务在运行
        if (refreshJob != null) {
            if (refreshJob?.isActive == true) {
                return // 如果已经有一个刷新任务在运行，则直接返回
            }
        }

        // 启动一个新的协程来恢复失败的任务
        resumeJob = scope.launch {
            // Data with a requestId was already submitted, so polling resumes at 3; without one
            // the task restarts at upload, status 1. The status is saved before
            // refreshProcessingData runs, and that call finds this held data and skips the
            // database.
            val data = getLastProcessData() ?: return@launch
            val resumeData = data.copy(
                processStatus = if (!data.requestId.isNullOrEmpty()) 3 else 1
            )
            log("resume status ${resumeData.processStatus}")
            setLastProcessData(resumeData)
            saveProcessStatus(resumeData)
            refreshProcessingData()
        }
    }

    private suspend fun getLastProcessData(): FaceStyleProcessData? {
        return mutex.withLock {
            lastProcessData
        }
    }

    /**
     * Saves one generated image of the running task from [remotePath] to [localPath]; false when
     * either is missing or the transfer fails, so the poll task retries it on its next round.
     */
    suspend fun processDownload(remotePath: String?, localPath: String?): Boolean {
        if (remotePath.isNullOrEmpty() || localPath.isNullOrEmpty()) return false
        return withContext(Dispatchers.IO) {
            runCatching {
                // Parent folders are created, and any existing file is deleted and recreated empty
                // before the transfer. Any exception gives false.
                val file = java.io.File(localPath)
                file.parentFile?.let { if (!it.exists()) it.mkdirs() }
                if (file.exists()) file.delete()
                file.createNewFile()
                app.enhancer.net.HttpRequestHandler.downloadFile(false, remotePath, file)
                true
            }.onFailure {
                log("download error ${it.message}")
            }.getOrDefault(false)
        }
    }

    /**
     * Called on the main thread after a chunk of images was saved: [result] holds the stored
     * result JSON and the model the screens show; [completeNum] counts the images saved so far.
     */
    fun onProgress(result: Pair<String, AvatarStyleListResultModel>, completeNum: Int) {
        log("onProgress completeNum=$completeNum")
        currentResult = result.second
        // The listeners get currentStatus, not the held task's processStatus.
        resultListeners.forEach { it.onResultReady(result.second, currentStatus) }
    }

    /** The task the helper is driving, if any; read under the same lock as every other access. */
    suspend fun loadLastProcessData(): FaceStyleProcessData? = getLastProcessData()

    /**
     * Restarts the task chain of [processId] at [status] (e.g. 3 polls the remote result again
     * after a network pause). With [checkNetworkAndDelayTime] it gives up while there is no
     * network and otherwise waits the retry pause first. Another task than the current one is
     * left alone.
     */
    suspend fun runLoop(processId: Long, status: Int, checkNetworkAndDelayTime: Boolean) {
        if (checkNetworkAndDelayTime) {
            if (!isNetworkAvailable) return
            kotlinx.coroutines.delay(4000)
        }
        val data = getLastProcessData() ?: return
        if (data.processId != processId) return
        // The new status lives only in this copy, and startProcess stores the copy as the held
        // task.
        startProcess(data.copy(processStatus = status), 0)
    }

    private suspend fun setLastProcessData(
        data: FaceStyleProcessData?,
    ) {
        mutex.withLock {
            lastProcessData = data
        }
    }

    /**
     * Saves status 4 and logs analytics events. For example, three styles and gender 1 give
     * a_avatar_process_done_3_male, a_avatar_process_done_all_male and
     * a_avatar_process_done_3_all, besides a_avatar_process_done_all; an unknown gender leaves an
     * empty suffix. The held task is cleared before the listeners hear, so a later resume finds
     * nothing. The model comes from the copy at 4, so isProcessing is false.
     */
    private suspend fun notifyProcessSuccess(
        data: FaceStyleProcessData
    ) {
        val successData = data.copy(processStatus = 4)
        saveProcessStatus(successData)
        AnalyticsLogger.logEvent("a_avatar_process_done_all")
        val gender = when (data.gender) {
            0 -> "female"
            1 -> "male"
            2 -> "other"
            else -> ""
        }
        AnalyticsLogger.logEvent("a_avatar_process_done_" + data.styleList.size + "_" + gender)
        AnalyticsLogger.logEvent("a_avatar_process_done_all_$gender")
        AnalyticsLogger.logEvent("a_avatar_process_done_" + data.styleList.size + "_all")
        setLastProcessData(null)
        val result = buildResultModel(successData.resultMap, successData)
        val processId = data.processId
        log("notifyProcessSuccess $processId ")
        withContext(Dispatchers.Main) {
            resultListeners.forEach { it.onProcessSuccess(processId, result) }
        }
    }

    private suspend fun startLoopTask(
        data: FaceStyleProcessData,
        index: Int
    ) {
        log("startLoopTask")
        // On code 2 the input data is marked 5, saved and sent through startProcess, which reports
        // the failure. Any other code except 1 keeps polling with the task's returned data, with
        // the index raised by one.
        val taskResult = loopTask.processRequest(data, index)
        // 1 成功，2 标记为失败，其余继续查询
        if (taskResult.taskStatus == 1) {
            notifyProcessSuccess(taskResult.resultData)
            return
        } else {
            val nextData = if (taskResult.taskStatus == 2) {
                data.copy(processStatus = 5).also { saveProcessStatus(it) }
            } else {
                taskResult.resultData
            }
            startProcess(nextData, index + 1)
        }
    }


    /**
     * Success (1) moves the task to status 3 for polling; anything else moves it to 5. Status,
     * requestId (an empty string when null), process id and createTime are written together
     * through updateRange before the next step. The next index is 0 unless the code was 2, which
     * gives 1.
     */
    private suspend fun startSubmitTask(
        data: FaceStyleProcessData,
        index: Int
    ) {
        log("startSubmitTask")
        val taskResult = submitTask.onExecute(data, index)
        val newData1 = taskResult.resultData.copy(
            processStatus = if (taskResult.taskStatus == 1) 3 else 5 //状体之后执行远端结果查询
        )
        log("saveProcessStatus processId=${newData1.processId} processStatus=${newData1.processStatus}")
        processDbRepo.faceStyleDao?.updateRange(
            newData1.processStatus,
            newData1.requestId ?: "",
            newData1.processId,
            newData1.createTime
        )
        startProcess(
            newData1,
            if (taskResult.taskStatus != 2) 0 else 1
        )
    }

    /**
     * Success saves status 2 and continues with index 1, which startProcess routes to submit. Any
     * other result keeps status 1, saves nothing and starts another upload round with the index
     * raised by one.
     */
    private suspend fun startUploadTask(
        data: FaceStyleProcessData,
        index: Int
    ) {
        log("startUploadTask")
        val taskResult = uploadTask.uploadImagesAndSave(data, index)
        log("startUploadTask result=${taskResult.taskStatus}")
        //如果是成功的话，下一步走提交
        if (taskResult.taskStatus == 1) {
            val processData =
                taskResult.resultData.copy(processStatus = 2)
            saveProcessStatus(processData)
            startProcess(
                processData,
                1
            )
        } else {
            //失败继续
            val processData = taskResult.resultData.copy(processStatus = 1)
            startProcess(
                processData,
                index + 1
            )
        }
    }

    /**
     * Immutable snapshot of one task; every step makes a changed copy. As the code here sets and
     * reads it, processStatus is 1 upload, 2 submit, 3 poll, 4 done and 5 failed. uploadImageMap
     * is keyed by local path, and resultMap by style id and then by remote path.
     */
    data class FaceStyleProcessData(
        val processId: Long,
        val processStatus: Int,
        val styleList: List<AvatarStyleModel>,
        val uploadImageMap: ArrayMap<String, ImageMapModel>,
        val resultMap: Map<String, Map<String, ImageMapModel>>?,
        val requestId: String?,
        val createTime: Long,
        val isRemoteEnd: Boolean,
        val styleCoverPath: String?,
        val gender: Int,
        val orderType: Int?
    )

    /**
     * Ignored when the refresh job was cancelled, as on network loss, or when no task is held.
     * Otherwise it reports the failed stage (1 to 3, otherwise 0). It then calls onProcessError
     * with listener status 4 and a refresh, which marks the task 5 at most once.
     */
    class JobFailureHandler(private val error: Throwable) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            if (refreshJob?.isCancelled == true) return
            val current = getLastProcessData() ?: return
            log("running job complete ,errorMsg:" + error.message)
            AppWatchHelper.reportProcessError(
                when (current.processStatus) {
                    3 -> 3
                    2 -> 2
                    1 -> 1
                    else -> 0
                }, "AI Avatar", "4"
            )
            onProcessError(current.processId, 4, true)
        }
    }

    /**
     * Puts a task and its model back as held, sets readyState to true and tells each result
     * listener the task failed. Because pendingResult is non-null afterwards, hasNoTask stays
     * false. markNoTask writes LiveData, so this must run on the main thread.
     */
    class ResultDataSetter(
        private val data: FaceStyleProcessData,
        private val result: AvatarStyleListResultModel,
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            setLastProcessData(data)
            pendingResult = result
            markNoTask()
            log("result data set")
            resultListeners.forEach { listener -> listener.onProcessFailed(data.processId) }
        }
    }

    /**
     * Acts only while serviceEnabled is false and a timer exists. It cancels the timer, re-enables
     * the service and passes each process listener whether no result is loaded, a value computed
     * before anything changes. lastState still points to the cancelled timer.
     */
    class CancelPendingTimer : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val noResult = pendingResult == null
            if (!serviceEnabled) {
                val timer = lastState
                if (timer != null) {
                    timer.cancel()
                    log("notify Cancel")
                    serviceEnabled = true
                    processListeners.forEach { listener -> listener.onNetworkChanged(noResult) }
                }
            }
        }
    }

    /**
     * Offline, it reports error status 3 with a refresh when the last status was 4, then cancels
     * the given scope. Online, it starts the timer on the main thread and registers the default
     * network callback once, marking the poller connected; registration errors are only printed.
     * It then refreshes the poller and, if the job is still active, announces status 2.
     */
    class JobRunner(
        private val param: FaceStyleProcessData,
        val scope: CoroutineScope,
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(jobScope: CoroutineScope) {
            // Read before notifyStatusChanged overwrites it, so the check at the end still sees
            // the state from before this run.
            val lastStatus = currentStatus
            if (!isNetworkAvailable) {
                if (lastStatus == 4) {
                    onProcessError(param.processId, 3, true)
                }
                scope.cancel()
                return
            }
            withContext(Dispatchers.Main.immediate) { toStartTimer(param.processId) }
            val poller = pollTaskLazy.value
            if (!poller.isConnected) {
                try {
                    val ctx = AppContext.instance
                    (ctx?.getSystemService(
                        Context.CONNECTIVITY_SERVICE
                    ) as? ConnectivityManager)?.let { cm ->
                        cm.registerDefaultNetworkCallback(poller.networkCallback)
                        poller.isConnected = true
                    }
                } catch (suppressed: Throwable) {
                    suppressed.printStackTrace()
                }
            }
            pollTaskLazy.value.refreshStatus()
            if (!jobScope.isActive) return
            SharedInstance.get()
            notifyStatusChanged(2, param.processId)
            // 3 and 4 are the previous error states
            if (lastStatus == 3 || lastStatus == 4) {
                resultListeners.forEach { listener -> listener.onProcessResumed() }
            }
        }
    }

    /**
     * Runs markNoTask, so it must be invoked on the main thread.
     */
    class MarkReadyAction : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = markNoTask()
    }

    /**
     * Marks the held task failed with status 5, without a refresh notice.
     */
    class NotifyErrorAction(private val data: FaceStyleProcessData) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = onProcessError(data.processId, 5, false)
    }
}
