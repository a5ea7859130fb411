/*
 * Runs one image-processing job as a chain of states: each step does its work, then calls advance,
 * which hands the new state and request to ToNextStateSuspendLambda on the main thread and, unless
 * the state is SUCCESS, calls dispatch again. dispatch picks the step from the state field: WRITE
 * prepares the files, UPLOAD signs and uploads them, REQUEST submits and gets a process id, LOOP
 * polls through DealLoopCoroutine, and DOWNLOAD saves the result. A failure goes to handleError,
 * which reports an event for the current state, sets ERROR and hands the error to the main thread.
 * start builds the request, picks the first state and launches the chain on IO.
 */
package brarelor.process

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.prefs2.AppStorage
import beautify2.ErrorHandler
import app.enhancer.net.HttpRequestHandler
import app.net2.DownloadSignUrlFunction
import app.net2.RequestBuilder
import app.net2.UploadSignUrlsFunction
import app.photo.files.BrareLorUploadPicPreparer
import app.photo.files.ImageFileUtils
import clock.MonotonicClock
import app.trace.TaskLogger
import app.util.ordering.RandomUtil
import editor.error.LoadException
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

/**
 * Runs are launched on the given scope. getInstance builds the shared processor on the
 * process-wide lifecycle scope.
 */
class BrareLorProcessor(val scope: androidx.lifecycle.LifecycleCoroutineScope) {

    // 处理状态
    @Volatile
    var state: ProcessState = ProcessState.IDLE

    // 处理模型
    @Volatile
    var request: BrareLorProcessModel? = null

    /**
     * start sets this to the same model as request.
     */
    @Volatile
    var pendingRequest: BrareLorProcessModel? = null
    /**
     * The running chain. start cancels it before it sets up a new request.
     */
    var job: Job? = null
    var pendingCount = 0

    /**
     * start adds this to the run's coroutine context alongside Dispatchers.IO, with this processor
     * passed in.
     */
    val connectivityWatcher = ProcessExceptionHandler(this)

    interface Listener {
        // 返回最新的请求
        fun onStateChanged(state: ProcessState, request: BrareLorProcessModel)
        fun onRequestChanged(request: BrareLorProcessModel)
        fun onEvent(name: String)
        fun onError(throwable: Throwable)
    }

    /**
     * Copy-on-write, so listeners can be added or removed from any thread while a notification is
     * iterating. addIfAbsent keeps each listener in the list only once.
     */
    val listeners: CopyOnWriteArrayList<Listener> = CopyOnWriteArrayList()
    private fun notifyListeners(state: ProcessState) {
        // Nothing is sent while no request exists.
        val request = request ?: return
        listeners.forEach { listener ->
            listener.onStateChanged(state, request)
        }
    }

    /**
     * 下载结果图到本地
     */
    suspend fun download(context: Context, request: BrareLorProcessModel) {
        TaskLogger.log("", "")
        val startTimestamp = MonotonicClock.nextMonotonicTimestampMillis()
        val filename = "Upfoto_" + RandomUtil.randomTimestamp() + ".jpg"
        // The file goes under the run's own draft directory, in
        // draft/<processDirName>/download/Upfoto_<timestamp>.jpg.
        val savePath = "${ImageFileUtils.getDraftDir(context)}/${request.processDirName}/download/$filename"
        var download = false
        // Fast path: when a signed result URL is already known, it is used without asking the
        // server again.
        val quickUrl = request.resultSignUrl
        if (!quickUrl.isNullOrEmpty()) {
            download =
                withContext(Dispatchers.IO) { DownloadFileCoroutine(savePath, quickUrl)() }
        }

        // 快速下载失败，采用标准流程
        if (!download) {
            // Fallback: ask for a fresh signed URL for resultS3Path ("" when null), with network
            // errors judged by isNetError. A null answer becomes "", so that no download is tried.
            val r12td = HttpRequestHandler.download(
                RequestBuilder::isNetError, null) { DownloadSignUrlFunction(
                    context,
                    request.resultS3Path ?: "",
                    request.modelId
                ) ?: "" }
            if (r12td.isNotEmpty()) {
                download = withContext(Dispatchers.IO) { DownloadFileCoroutine(savePath, r12td)() }
            }
        }

        if (download) {
            // 事件上报
            val endTimestamp = MonotonicClock.nextMonotonicTimestampMillis()
            // The time is in halved seconds, computed with integer division: 9000 ms gives
            // 9000/1000 = 9, then 9/2 = 4, reported as "4".
            reportEvent("brarelor_process_download_end", ((endTimestamp - startTimestamp) / 1000 / 2).toInt().toString())
            // The state is SUCCESS, so advance does not dispatch again and the chain ends here
            // with the local path recorded.
            advance(context, ProcessState.SUCCESS, request = request.copy(resultLocalPath = savePath))
        } else {
            // Both download paths failed or were skipped, so the run fails with code 323.
            handleError(LoadException(323, RuntimeException("download result failed")))
        }
    }

    /**
     * 提交处理请求
     */
    suspend fun submitProcess(context: Context, request: BrareLorProcessModel) {
        val applicationContext = context.applicationContext
        val path = request.processDirName
        val function = ProcessIdRequestFunction(applicationContext, request)

        // The submit job is shared through EditorScopeHolder under a lock, so checking and
        // replacing it happens as one step. A run with the same processDirName reuses the existing
        // deferred, even one already finished, unless it was cancelled, rather than submitting
        // again. A new submit runs in EditorScopeHolder.scope, not in the caller's coroutine.
        var job = synchronized(EditorScopeHolder) {
            var job = EditorScopeHolder.lastSignedUrl
            if (job == null || EditorScopeHolder.lastSavedPath != path || job.isCancelled) {
                job = EditorScopeHolder.scope.async { function() }
                // 抓到路径和任务
                EditorScopeHolder.lastSavedPath = path
                EditorScopeHolder.lastSignedUrl = job
            }
            job
        }

        // If the submit threw, await rethrows the exception here.
        val processId =  job.await()
        if (processId.isEmpty()) {
            handleError(LoadException(430, RuntimeException("submit deal returned empty processId")))
            return
        }

        val startTimestamp = MonotonicClock.nextMonotonicTimestampMillis()
        // beginTimestamp is reset here, so the poll's timing starts at the submit and not at
        // start.
        advance(context, ProcessState.LOOP, request = request.copy(
            processId = processId,
            beginTimestamp = startTimestamp
        ))
    }

    /**
     * 准备待上传的文件
     */
    suspend fun uploadFiles(context: Context, request: BrareLorProcessModel) {
        val preparedPaths = ArrayList<String>()
        // Only the images that are not presets are prepared. The index counts among those images
        // only, which gives names like "0_" plus six random characters and ".jpg".
        for ((index, image) in request.getNonPresetImages().withIndex()) {
            val localPath = File(image.localPath)
            val filename = "${index}_${RandomUtil.randomString(6)}.jpg"
            val preparedFile = withContext(Dispatchers.IO) {
                BrareLorUploadPicPreparer(context, localPath, request.processDirName, filename)()
            }
            preparedPaths.add(preparedFile.absolutePath)
        }

        // The prepared paths keep the order of getNonPresetImages, and uploadUserImages relies on
        // that order.
        advance(context, ProcessState.UPLOAD, request.copy(preparedFilePaths = preparedPaths))
    }

    /**
     * 获取上传地址
     */
    suspend fun uploadUserImages(context: Context, request: BrareLorProcessModel) {
        val startTimestamp = MonotonicClock.nextMonotonicTimestampMillis()
        val s3Paths = ArrayList<String>()
        for (localPath in request.preparedFilePaths) {
            val filename = File(localPath).name
            // The key is photo/<uuid>/brarelor_upload/<prepared file name>, in the same order as
            // preparedFilePaths.
            s3Paths.add("photo/${request.uuid}/brarelor_upload/$filename")
        }
        // 空上传，立即中止
        if (s3Paths.isEmpty()) {
            handleError(LoadException(430, RuntimeException("no user input images to upload")))
            return
        }
        // One request signs all the keys. The answer is turned into a map from relative path to
        // upload URL, so that the order of the answer does not matter.
        val urlList = HttpRequestHandler.upload(
            RequestBuilder::isNetError, null) {
            UploadSignUrlsFunction(context, s3Paths, request.modelId)
        }
        val uploadUrlMap: Map<String, String> = urlList.associate {
            it.s3RelativePath to it.preUploadUrl
        }

        // coroutineScope returns only after every upload DealUploadCoroutine starts in it has
        // finished. If any upload fails, the failure is rethrown here.
        coroutineScope {
            DealUploadCoroutine(request, s3Paths, LinkedHashMap(uploadUrlMap)).run(this)
        }
        // 重新组装到输入顺序
        val queue = ArrayDeque(s3Paths)
        // Presets keep their presetS3Path and each other image takes the next uploaded key. For
        // example, inputs [preset P, user A, user B] with keys [a, b] give [P, a, b]. The number
        // of non-preset inputs must be no greater than the number of keys, or removeFirst throws.
        val paths = request.inputImages.map { image ->
            if (image.isPreset) {
                image.presetS3Path
            } else {
                queue.removeFirst()
            }
        }

        // 事件上报
        val endTimestamp = MonotonicClock.nextMonotonicTimestampMillis()
        reportEvent("brarelor_process_upload_end", ((endTimestamp - startTimestamp) / 1000 / 2).toInt().toString())

        // 切换状态，上传成功，更新上传图片地址
        advance(context, ProcessState.REQUEST, request = request.copy(uploadS3Paths = paths))
    }

    /**
     * The step comes from the state field, not from a parameter. IDLE, SUCCESS and ERROR do
     * nothing, which ends the chain. Each step calls advance, which calls dispatch again, so the
     * whole run is one nested suspend call.
     */
    suspend fun dispatch(context: Context, request: BrareLorProcessModel) {
        when(state) {
            ProcessState.IDLE -> {}
            ProcessState.WRITE -> uploadFiles(context, request)
            ProcessState.UPLOAD -> uploadUserImages(context, request)
            ProcessState.REQUEST -> submitProcess(context, request)
            ProcessState.LOOP -> coroutineScope {
                // A missing processId is passed as "".
                DealLoopCoroutine(request, context, request.processId ?: "", this@BrareLorProcessor)()
            }
            ProcessState.DOWNLOAD -> {
                download(context, request)
            }
            ProcessState.SUCCESS -> {}
            ProcessState.ERROR -> {}
        }
    }

    /**
     * 事件上报
     */
    fun reportEvent(vararg name: String) {
        // A call with no parts is ignored.
        if (name.isEmpty()) return
        // Parts join with underscores: ("brarelor_process_upload_error", "all") gives
        // "brarelor_process_upload_error_all".
        listeners.forEach { it.onEvent(name.joinToString("_")) }
    }

    // 错误码映射为上报事件的分类
    fun errorCodeName(code: Int): String {
        // Some codes map straight to a category. Other codes are classified by ErrorHandler, and
        // those outside SERVER and NETWORK are reported by their number, such as "-1" for an error
        // that is not a LoadException.
        return when (code) {
            228, 214, 216, 234 -> "non-compliant"

            215, 233 -> "model"

            217, 235 -> "creditslack"

            else -> when (ErrorHandler.classify(code)) {
                ErrorHandler.ExceptionType.SERVER -> "server"
                ErrorHandler.ExceptionType.NETWORK -> "network"
                else -> "$code"
            }
        }
    }

    /**
     * The events are chosen from the state at the moment of failure, so they must be reported
     * before state becomes ERROR. WRITE, IDLE and the other states report nothing.
     */
    suspend fun handleError(error: Throwable) {
        error.printStackTrace()
        val code = (error as? LoadException)?.code ?: -1
        when(state) {
            ProcessState.UPLOAD -> {
                reportEvent("brarelor_process_upload_error", errorCodeName(code))
                reportEvent("brarelor_process_upload_error", "all")
            }
            ProcessState.REQUEST, ProcessState.LOOP -> {
                reportEvent("brarelor_process_process_error", errorCodeName(code))
                reportEvent("brarelor_process_process_error", "all")
            }
            ProcessState.DOWNLOAD -> {
                reportEvent("brarelor_process_download_error", errorCodeName(code))
                reportEvent("brarelor_process_download_error", "all")
            }
            else -> {}
        }
        // The field is set on the calling thread before the hand-off to the main thread, so a
        // dispatch that reads it afterwards does nothing.
        state = ProcessState.ERROR

        withContext(Dispatchers.Main) {
            HandleProcessErrorSuspendLambda(this@BrareLorProcessor, error).invoke()
        }
    }

    /**
     * 转向下一个状态
     */
    suspend fun advance(context: Context, state: ProcessState, request: BrareLorProcessModel) {
        // The new state and request are published on the main thread first. dispatch then runs
        // back on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            ToNextStateSuspendLambda(this@BrareLorProcessor, state, request).invoke()
        }
        if (state != ProcessState.SUCCESS) {
            dispatch(context, request)
        }
    }

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** Ids of the requests this processor has started, so listeners can tell a new run from the last. */
    private var lastRequestId = 0

    /**
     * Starts an editor run for the process screen. Without [snapshot] a new request is made from
     * [params] and begins by preparing the user's images (or, when the images were uploaded before,
     * by submitting them). A [snapshot] saved by a recreated screen carries the run's directory,
     * files, uploads and process id: the run picks up at the first step not yet done (submit when
     * the uploads are there, the result poll when a process id was given).
     */
    fun start(activity: NewProcessActivity, params: BrareLorProcessParams, snapshot: BrareLorTaskSnapshot?) {
        // A blank process id counts as none.
        val processId = snapshot?.processId?.takeIf { it.isNotEmpty() }
        // Uploads saved in the snapshot win when it has any. Otherwise the caller's pre-uploaded
        // paths are used, which may be empty.
        val uploads = snapshot?.uploadS3Paths?.takeIf { it.isNotEmpty() } ?: params.preUploadedS3Paths
        val model = BrareLorProcessModel(
            id = ++lastRequestId,
            uuid = AppStorage.getInstance(activity).getUuid(),
            processDirName = snapshot?.processDirName ?: RandomUtil.randomTimestamp(),
            inputImages = params.inputImages,
            prompt = params.prompt,
            modelId = params.modelId,
            modelName = params.modelName,
            resolution = params.resolution,
            ratio = params.ratio,
            costs = params.costs,
            preparedFilePaths = snapshot?.preparedFilePaths ?: emptyList(),
            uploadS3Paths = uploads,
            processId = processId,
            requestTime = snapshot?.requestTime,
            resultS3Path = null,
            resultSignUrl = null,
            resultLocalPath = null,
            beginTimestamp = snapshot?.beginTimestamp ?: MonotonicClock.nextMonotonicTimestampMillis(),
            isSuccess = false,
            isResumedLoop = processId != null
        )
        // The previous run is cancelled before request and state are replaced.
        job?.cancel()
        request = model
        pendingRequest = model
        // The first step not yet done is chosen: a process id resumes the poll, uploads go
        // straight to submit, and otherwise the files are prepared.
        state = when {
            processId != null -> ProcessState.LOOP
            uploads.isNotEmpty() -> ProcessState.REQUEST
            else -> ProcessState.WRITE
        }
        // The model is passed to StartProcessSuspendLambda in a mutable holder.
        val taskRef = Ref.ObjectRef<BrareLorProcessModel?>()
        taskRef.element = model
        job = scope.launch(Dispatchers.IO + connectivityWatcher) {
            StartProcessSuspendLambda(this@BrareLorProcessor, activity, taskRef)()
        }
    }

    companion object {
        /**
         * Gives code outside the class a way to call the private notifyListeners of a given
         * processor.
         */
        fun notifyListeners(processor: BrareLorProcessor, state: ProcessState) = processor.notifyListeners(state)

        /** One processor for the app's editor runs, on the process-wide lifecycle scope, so a run outlives a recreated screen. */
        @get:JvmName("getInstanceValue") private val instance: BrareLorProcessor by lazy { BrareLorProcessor(ProcessLifecycleOwner.get().lifecycleScope) }

        /**
         * JvmStatic lets Java call getInstance on the class itself.
         */
        @JvmStatic
        fun getInstance(): BrareLorProcessor = instance
    }
}
