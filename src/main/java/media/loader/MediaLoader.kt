package media.loader

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.LifecycleCoroutineScope
import app.task.TaskSource
import app.enhance.ProcessParams
import app.enhance.TaskParams
import app.photo.files.PrepareRestoreUploadPic
import app.photo.files.restoreUploadPicCoroutine
import result.EnhanceCall
import enhance.EnhanceException
import state.EnhanceState
import app.request.StringDecoder
import clock.MonotonicClock
import app.util.ImageLoader
import app.util.ordering.RandomUtil
import editor.error.BlurException
import enhancer.task.DelayedRunner
import enhancer.task.EnhanceOutput
import enhancer.task.EnhanceResponse
import app.enhance.ExtraInfo
import enhancer.task.FileUploadable
import enhancer.task.RequestHandler
import enhancer.task.Submitter
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaLoader<P:Parcelable,R>(val lifecycleScope: LifecycleCoroutineScope, config: TaskSource):EnhanceState<ProcessParams<P>,P> {

    val listeners: MutableList<EnhanceState.Listener<ProcessParams<P>>> = CopyOnWriteArrayList()
    var job: Job? = null
        private set
    var requestCount = 0

    private val lazyStorage by lazy(StateCheckSupplier(config))
    private val lazyDownloader by lazy(ConfigSupplier(config))
    private val lazyUploader by lazy(UploadSupplier(config))
    private val lazyConverter by lazy(Combiner(config))

    @Volatile
    var state: EnhanceState.EnhanceStage = EnhanceState.EnhanceStage.IDLE
    @Volatile
    var currentData: ProcessParams<P>? = null

    private val exceptionHandler = RestoreExceptionHandler(this as MediaLoader<Parcelable, Any>)



    override fun addListener(listener: EnhanceState.Listener<ProcessParams<P>>) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeListener(listener: EnhanceState.Listener<ProcessParams<P>>) {
        listeners.remove(listener)
    }

    override fun resume(context: FilterResultActivity, data: ProcessParams<P>) {
        val request=data as ProcessParams<P>
        if (job?.isActive != true) {
            state= when {
                request.tag != null ->
                    EnhanceState.EnhanceStage.POLLING

                !request.resultDirName.isNullOrEmpty() ->
                    EnhanceState.EnhanceStage.SUBMITTING

                !request.outputDirName.isNullOrEmpty() ->
                    EnhanceState.EnhanceStage.UPLOADING

                else -> {
                    startLoad(context, request.sourceMediaData, false,request.params)
                    return
                }
            }
            currentData = request
            job=lifecycleScope.launch(Dispatchers.IO + exceptionHandler + RequestIdElement(++requestCount), block = ResumeEnhanceJob(this as MediaLoader<Parcelable, Any>, context, request as ProcessParams<Parcelable>)).apply {
                invokeOnCompletion(CompletionCallback(0,this@MediaLoader, request))
            }
        }
    }

    override fun start(
        activity: FilterResultActivity,
        mediaData: EnhanceState.SourceMedia.FilePath,
        params: P,
    ) {
        startLoad(activity, mediaData, false, params as P)
    }

    data class RequestIdElement(val id: Int) : CoroutineContext.Element {
        companion object Key : CoroutineContext.Key<RequestIdElement>
        override val key: CoroutineContext.Key<*> get() = Key
        override fun toString(): String = StringDecoder.decode("","")+ "$id" + StringDecoder.decode("","")
    }

    // Passes a successful result to the block, otherwise handles the failed call on the main thread.
    private suspend fun <T> handleResult(call: EnhanceCall<T>,
                                     block: suspend (T) -> Unit
                                                ): Any? {
        val data = call.resultData
        return if (call.executionError != null || data == null) {
            withContext(Dispatchers.Main, CheckOrNotifyErrorCoroutine(this as MediaLoader<Parcelable, Any>, call as EnhanceCall<Any>))
        } else {
            block(data)
        }
    }

    private fun logErrorChain( e: Throwable) {
        e.printStackTrace()
        when (e) {
            is EnhanceException -> e.cause?.let { logErrorChain(it) }
            is BlurException -> logErrorChain(e.cause)
        }
    }

    // Monotonic timestamp followed by a random suffix.
    private fun nextUniqueId(): String {
        return  "${MonotonicClock.nextTimestamp()}" + StringDecoder.decode("","") + RandomUtil.randomString(6)
    }

    internal fun formatBadge(n: Long): String =
        if (n < 10) "$n" else StringDecoder.decode("","")

    internal suspend fun handleError(error: Throwable) {
        logErrorChain(error)
        if (error is EnhanceException) {
            when (state) {
                EnhanceState.EnhanceStage.POLLING -> { reportError(StringDecoder.decode("",""), error.code.toString()) }
                EnhanceState.EnhanceStage.SUBMITTING -> reportError(StringDecoder.decode("",""), error.code.toString())
                EnhanceState.EnhanceStage.UPLOADING -> reportError(StringDecoder.decode("", ""), error.code.toString())
                EnhanceState.EnhanceStage.DOWNLOADING -> reportError(StringDecoder.decode("", ""), error.code.toString())
                else -> reportError(StringDecoder.decode("", ""), error.code.toString())
            }
        }else
            reportStatus(StringDecoder.decode("",""))
        state = EnhanceState.EnhanceStage.FAILED
        notifyState(state)
        listeners.forEach { listener -> listener.onError(error) }
    }


    fun reportStatus(s: String) {
        val tag=StringDecoder.decode("","")
        listeners.forEach { it.onEvent(tag,s) }
    }

    fun reportError(vararg errorCodes: String) {
        if (errorCodes.isEmpty()) return
        val tag = StringDecoder.decode("","")
        val formatted = errorCodes.joinToString(StringDecoder.decode("",""))
        listeners.forEach { it.onEvent(tag, formatted) }
    }


    suspend fun notifyState(stage: EnhanceState.EnhanceStage) {
        currentData?.let { data ->
            listeners.forEach { listener ->
                listener.onStateChanged(stage, data)
            }
        }
    }
    fun startLoad(
        context: Context,
        mediaData: EnhanceState.SourceMedia,
        flag: Boolean,
        params: P,
        dirName: String? = null,
    ) {
        if (job?.isActive == true) return
        val currentRequestId = ++requestCount
        // A run may continue in the folder of an earlier one; otherwise it gets a fresh name.
        val randPid = dirName ?: nextUniqueId()
        val storageId = app.prefs2.AppStorage.StorageProvider2.get(context).id()
        val processParams= ProcessParams<P>(currentRequestId, params, mediaData, storageId, randPid)
        currentData = processParams
        this.state = EnhanceState.EnhanceStage.COPYING

        job = lifecycleScope.launch (
            context = Dispatchers.IO + exceptionHandler + RequestIdElement(currentRequestId),
            block = StartEnhanceCoroutine(
                processParams as ProcessParams<Parcelable>, this@MediaLoader as MediaLoader<Parcelable, Any>, context
            )
        ).apply {
            invokeOnCompletion(CompletionCallback(0, this@MediaLoader, processParams))
        }
    }

    /** Starts a run on [mediaData], in the folder [dirName] when one is given. */
    fun startEnhance(context: Context, mediaData: EnhanceState.SourceMedia, params: P, dirName: String?) {
        startLoad(context, mediaData, false, params, dirName)
    }

    /**
     * Runs the task again on a photo that is already uploaded: the run starts at the request step
     * with the uploaded key, or at the upload when there is no key.
     */
    fun startRedrawJob(context: Context, uploadFilePath: String, s3Path: String?, dirName: String?, params: P) {
        if (job?.isActive == true) return
        val currentRequestId = ++requestCount
        val storageId = app.prefs2.AppStorage.StorageProvider2.get(context).id()
        val processParams = ProcessParams<P>(
            currentRequestId, params, EnhanceState.SourceMedia.FilePath(uploadFilePath), storageId,
            dirName ?: nextUniqueId(), outputDirName = uploadFilePath, resultDirName = s3Path,
        )
        currentData = processParams
        this.state = if (s3Path.isNullOrEmpty()) EnhanceState.EnhanceStage.UPLOADING else EnhanceState.EnhanceStage.SUBMITTING
        job = lifecycleScope.launch(
            context = Dispatchers.IO + exceptionHandler + RequestIdElement(currentRequestId),
            block = StartEnhanceCoroutine(
                processParams as ProcessParams<Parcelable>, this@MediaLoader as MediaLoader<Parcelable, Any>, context
            )
        ).apply {
            invokeOnCompletion(CompletionCallback(0, this@MediaLoader, processParams))
        }
    }

    // Runs the step that belongs to the current stage.
    suspend fun dispatchByState(context: Context,
                                        data: ProcessParams<P>,
    ) {
        if (!ImageLoader.isContextAlive(context)) return
        when (state) {
            EnhanceState.EnhanceStage.DOWNLOADING -> {
                prepareMedia(context, data)
            }

            EnhanceState.EnhanceStage.COPYING -> {
                copyToLocalFile(context, data)
            }

            EnhanceState.EnhanceStage.UPLOADING -> {
                optimizeMedia(context,data)
            }
            EnhanceState.EnhanceStage.SUBMITTING -> {
                convertMedia(context,data)
            }
            EnhanceState.EnhanceStage.POLLING -> {
                fetchWithTimeout(context,data)
            }
            else -> {}
        }
    }
    suspend fun transitionTo(
        context: Context,
         stage: EnhanceState.EnhanceStage,
         data: ProcessParams<P>,
    ) {
        withContext(Dispatchers.Main, ToNextStateJob(this as MediaLoader<Parcelable, Any>, stage, data as ProcessParams<Parcelable>))
        this.dispatchByState(context,data)
    }


    private suspend fun fetchWithTimeout(
        context: Context,
        data: ProcessParams<P>,
    ) {
        handleResult((lazyUploader as DelayedRunner<EnhanceCall<EnhanceResponse<Any>>>).runAfterDelay(5000L, context, data.tag ?: "")!! ,DealLoopCoroutine(data as ProcessParams<Parcelable>,this as MediaLoader<Parcelable, Any>,context))
    }

    private suspend fun optimizeMedia(
        context: Context,
         data: ProcessParams<P>,
    ) {
        val time = MonotonicClock.nextTimestamp()
        reportStatus( StringDecoder.decode("",""))
        handleResult((lazyStorage as FileUploadable).uploadFile(context,data.uuid,data.outputDirName ?: ""),DealUploadCoroutine(time,this as MediaLoader<Parcelable, Any>,data as ProcessParams<Parcelable>,context))

    }

    private suspend fun prepareMedia(context: Context, data: ProcessParams<P>) {
        val time = MonotonicClock.nextTimestamp()
        reportStatus(StringDecoder.decode("",""))
        handleResult((lazyConverter as RequestHandler).handle(context,data.processDirName, data.extra!!) as EnhanceCall<ExtraInfo>,DealDownloadCoroutine(time,this as MediaLoader<Parcelable, Any>,data as ProcessParams<Parcelable>,context))
    }

    private suspend fun convertMedia(
        context: Context,
         data: ProcessParams<P>,
    ) {
        reportStatus(StringDecoder.decode("",""))
        handleResult((lazyDownloader as Submitter<P>).submit(context,data.resultDirName?:"",data.params) as EnhanceCall<EnhanceOutput>,DealRequestCoroutine(data as ProcessParams<Parcelable>,this as MediaLoader<Parcelable, Any>,context))

    }

    private suspend fun copyToLocalFile(
        context: Context,
         data: ProcessParams<P>,
    ) {
        val sourceMedia = data.sourceMediaData
        val randPid = data.processDirName
        val file = when (sourceMedia) {
            is EnhanceState.SourceMedia.FilePath -> withContext(
                Dispatchers.IO
            ) { restoreUploadPicCoroutine(context, File(sourceMedia.path), randPid) }

            is EnhanceState.SourceMedia.UriSource -> withContext(
                Dispatchers.IO,
                PrepareRestoreUploadPic(
                    context,
                     sourceMedia.uri ,
                    randPid,
                )
            )
        }
        transitionTo(context, EnhanceState.EnhanceStage.UPLOADING, data.copy(outputDirName = file.absolutePath))
    }

}
