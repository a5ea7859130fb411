package app.enhance.processor

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.LifecycleCoroutineScope
import app.prefs2.AppStorage
import state.EnhanceState
import state.EnhanceState.EnhanceStage
import state.EnhanceState.Listener
import state.EnhanceState.SourceMedia
import app.enhance.TaskParams
import enhance.EnhanceException
import app.enhance.request.RequestResult
import app.enhance.source.FileRepository
import app.enhance.source.Sources
import app.util.ImageLoader
import app.photo.ui.EditorClickAction
import app.photo.ui.ViewModelFactoryAction
import app.result.ui.DeferredAction
import app.result.ui.DeferredAction2
import clock.MonotonicClock
import app.util.Lazies
import app.request.StringDecoder
import editor.error.BlurException
import enhancer.task.PollExecutor
import enhancer.task.ProcessExecutor
import enhancer.task.RequestExecutor
import enhancer.task.UploadExecutor
import java.util.ArrayList
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilterResultProcessor<P : Parcelable, R>(
	val lifecycle: LifecycleCoroutineScope,
	sources: Sources,
	val fileRepository: FileRepository,
) : EnhanceState<TaskParams<P>, P> {

	var currentJob: Job? = null
	var lastTaskId: Int = 0

	// Counts of ten and above share one fixed label
	internal fun formatCountLabel(count: Long): String {
		return when {
			count >= 10L -> StringDecoder.decode("", "")
			else -> count.toString()
		}
	}

	@Volatile
	var currentParams: TaskParams<P>? = null

	@Volatile
	var currentStage: EnhanceStage = EnhanceStage.IDLE

	val enhanceListeners = ArrayList<Listener<TaskParams<P>>>()

	val requestExecutor: Lazy<RequestExecutor> = lazy { sources.requestExecutor() }

	val startExecutor: Lazy<UploadExecutor> = lazy { sources.uploadExecutor() }

	val loopExecutor: Lazy<PollExecutor> = Lazies.create(ViewModelFactoryAction(sources, 1) as () -> PollExecutor)

	val downloadExecutor: Lazy<ProcessExecutor> = Lazies.create(EditorClickAction(sources, 2) as () -> ProcessExecutor)

	val exceptionHandler = ProcessorExceptionHandler(this)

	val moduleName = StringDecoder.decode("", "")

	// Prints the error together with the errors it wraps
	fun logError(err: Throwable) {
		err.printStackTrace()
		when (err) {
			is EnhanceException -> {
				err.cause?.let {
					logError(it)
				}
			}

			is BlurException -> {
				err.cause?.let { logError(it) }
			}
		}
	}

	internal suspend fun onLoadFailure(err: Throwable) {
		logError(err)
		val coded = err as? EnhanceException
		if (coded != null) {
			when (currentStage) {
				EnhanceStage.UPLOADING -> logEvents(
					StringDecoder.decode("", ""),
					moduleName,
					coded.code.toString()
				)

				EnhanceStage.SUBMITTING, EnhanceStage.POLLING -> logEvents(
					StringDecoder.decode("", ""),
					moduleName,
					coded.code.toString()
				)

				EnhanceStage.DOWNLOADING -> logEvents(
					StringDecoder.decode("", ""),
					moduleName,
					coded.code.toString()
				)

				else -> logEvents(
					StringDecoder.decode("", ""),
					moduleName,
					coded.code.toString()
				)
			}
		} else {
			logEvents(StringDecoder.decode("", ""), moduleName)
		}
		currentStage = EnhanceStage.FAILED
		onRefreshState(currentStage)
		synchronized(enhanceListeners) { enhanceListeners.toList() }.forEach {
			it.onError(err)
		}
	}

	override fun addListener(listener: Listener<TaskParams<P>>) {
		synchronized(enhanceListeners) {
			if (!enhanceListeners.contains(listener)) {
				enhanceListeners.add(listener)
			}
		}
	}

	override fun resume(context: FilterResultActivity, value: TaskParams<P>) {
		if (currentJob?.isActive == true) {
			return
		}
		val startStage = when {
			value.tag != null -> EnhanceStage.POLLING
			value.resultDirName?.isNotEmpty() == true -> EnhanceStage.SUBMITTING
			value.outputDirName?.isNotEmpty() == true -> EnhanceStage.UPLOADING
			else -> {
				onLoadSourceMedia(context, value.sourceMediaData, value.autoSave, value.params)
				return
			}
		}
		currentStage = startStage
		currentParams = value

		currentJob = lifecycle.launch(Dispatchers.Default + exceptionHandler + ContextId(++lastTaskId), block = ResumeEnhanceJob(this, context, value))
		currentJob?.invokeOnCompletion(ProcessorCompletionHandler(0, this, value))
	}

	override fun start(
		context: FilterResultActivity,
		source: SourceMedia.FilePath,
		params: P,
	) {
		onLoadSourceMedia(context, source, false, params as P)
	}

	// Runs the step that belongs to the current stage
	suspend fun startProcessing(context: Context, params: TaskParams<P>) {
		if (!ImageLoader.canLoad(context)) {
			return
		}
		when (currentStage) {
			EnhanceStage.COPYING -> {
				processFile(context, params)
			}

			EnhanceStage.UPLOADING -> {
				processUpload(context, params)
			}

			EnhanceStage.SUBMITTING -> {
				processRequest(context, params)
			}

			EnhanceStage.POLLING -> {
				processLoop(context, params)
			}

			EnhanceStage.DOWNLOADING -> {
				processStart(context, params)
			}

			else -> {
			}
		}
	}

	// Passes the payload on, or reports the failure on the main thread
	suspend fun <T : Any> handleResult(result: RequestResult<T>, onSuccess: suspend (T) -> Unit) {
		if (result.error == null) {
			val data = result.data
			if (data != null) {
				onSuccess(data)
				return
			}
		}
		withContext(Dispatchers.Main, ResultFailureHandler(this, result))
	}

	suspend fun processFile(context: Context, params: TaskParams<P>) {
		val source = try {
			fileRepository.prepareFile(
				context,
				params.sourceMediaData,
				params.enhanceDirName
			)
		} catch (th: Throwable) {
			logError(th)
			null
		}

		if (source == null) {
			withContext(Dispatchers.Main, FileMissingHandler(this))
			return
		}
		performEnhanceProcess(
			context,
			EnhanceStage.UPLOADING,
			params.copy(outputDirName = source.absolutePath)
		)
	}

	suspend fun processUpload(context: Context, params: TaskParams<P>) {
		// Keeps the shared timestamp strictly increasing
		var duration = System.currentTimeMillis()
		val lastMillis = MonotonicClock.lastTime
		if (duration > lastMillis) {
			MonotonicClock.lastTime = duration
		} else {
			duration = lastMillis + 1L
			MonotonicClock.lastTime = duration
		}
		logEvents(StringDecoder.decode("", ""), moduleName)
		val result = startExecutor.value.execute(
			context,
			params.uuid,
			params.outputDirName.orEmpty()
		)
		handleResult(result, UploadSuccessHandler(duration, this, params, context))
	}

	suspend fun processRequest(context: Context, params: TaskParams<P>) {
		logEvents(StringDecoder.decode("", ""), moduleName)
		val result = requestExecutor.value.execute(
			context,
			params.resultDirName.orEmpty(),
			params.params
		)
		handleResult(result, SubmitSuccessHandler(params, this, context))
	}

	suspend fun processLoop(context: Context, params: TaskParams<P>) {
		val result = loopExecutor.value.execute(
			3000L,
			context,
			params.tag.orEmpty()
		)
		handleResult(result, PollSuccessHandler(params, this, context))
	}

	suspend fun processStart(context: Context, params: TaskParams<P>) {
		// Keeps the shared timestamp strictly increasing
		var duration = System.currentTimeMillis()
		val lastMillis = MonotonicClock.lastTime
		if (duration > lastMillis) {
			MonotonicClock.lastTime = duration
		} else {
			duration = lastMillis + 1L
			MonotonicClock.lastTime = duration
		}
		logEvents(StringDecoder.decode("", ""), moduleName)
		val result = downloadExecutor.value.execute(
			context,
			params.enhanceDirName,
			params.resultDataList.map { it.value.orEmpty() },
			if (params.autoSave)
				params.faceList
			else
				emptyList()
		)
		handleResult(result, ProcessSuccessHandler(duration, this, params, context))
	}

	// Publishes the new stage on the main thread, then runs it
	suspend fun performEnhanceProcess(context: Context, stage: EnhanceStage, params: TaskParams<P>) {
		withContext(Dispatchers.Main, StageUpdateBlock(this, stage, params))
		startProcessing(context, params)
	}

	fun onRefreshState(stage: EnhanceStage) {
		val params = currentParams
		if (params != null) {
			synchronized(enhanceListeners) { enhanceListeners.toList() }.forEach {
				it.onStateChanged(stage, params)
			}
		}
	}

	fun logEvents(vararg parts: String) {
		if (parts.isEmpty()) {
			return
		}
		val event = StringDecoder.decode("", "")
		val detail = parts.joinToString(separator = StringDecoder.decode("", ""))
		synchronized(enhanceListeners) { enhanceListeners.toList() }.forEach {
			it.onEvent(event, detail)
		}
	}

	override fun removeListener(listener: Listener<TaskParams<P>>) {
		synchronized(enhanceListeners) {
			enhanceListeners.remove(listener)
		}
	}

	fun onLoadSourceMedia(
		context: Context,
		source: SourceMedia,
		status: Boolean,
		params: P
	) {
		if (currentJob?.isActive == true) {
			return
		}
		val taskId = ++lastTaskId
		val filesDir = fileRepository.filesDir()
		val cacheDir = AppStorage.StorageProvider2.get(context).id()
		val data = TaskParams(
			taskId,
			params,
			status,
			source,
			cacheDir,
			filesDir,
		)
		currentParams = data
		currentStage = EnhanceStage.COPYING
		currentJob = lifecycle.launch(
			Dispatchers.Default + exceptionHandler + ContextId(taskId),
			block = StartEnhanceJob(this as FilterResultProcessor<Parcelable, Any>, context as FilterResultActivity, data as TaskParams<Parcelable>)
		)
		currentJob?.invokeOnCompletion(ProcessorCompletionHandler(0, this, data))
	}

	// Tags a job's coroutine context with the id of its task
	class ContextId(val id: Int) : CoroutineContext.Element {

		companion object Key : CoroutineContext.Key<ContextId>

		override val key: CoroutineContext.Key<*>
			get() = Key

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is ContextId) return false
			return this.id == other.id
		}

		override fun hashCode(): Int {
			return id
		}

		override fun toString(): String {
			return StringDecoder.decode("", "") + id + StringDecoder.decode(
				"",
				""
			)
		}
	}
}
