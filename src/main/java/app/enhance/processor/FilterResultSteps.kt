package app.enhance.processor

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.content.Context
import android.os.Parcelable
import app.enhance.ResultItem
import app.enhance.TaskParams
import app.enhance.request.RequestResult
import app.request.StringDecoder
import clock.MonotonicClock
import enhance.EnhanceException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.EnhanceScope
import state.EnhanceState.EnhanceStage
import java.util.concurrent.CancellationException

// The steps of a FilterResultProcessor run: each success moves the run to its next stage with
// what the step gave, each failure ends it through onLoadFailure.

/** A strictly increasing time stamp, shared with the other enhance runs. */
private fun nextMonotonicTime(): Long {
    val now = System.currentTimeMillis()
    val last = MonotonicClock.lastTime
    val next = if (now > last) now else last + 1L
    MonotonicClock.lastTime = next
    return next
}

/** Ten-second steps since [start], as the stage timing events report them. */
private fun <P : Parcelable> FilterResultProcessor<P, *>.elapsedLabel(start: Long): String =
    formatCountLabel((nextMonotonicTime() - start) / 1000 / 10)

/** Continues a stored run: publishes its stage on the main thread, then runs the step for it. */
class ResumeEnhanceJob<P : Parcelable>(
    private val processor: FilterResultProcessor<P, *>,
    private val activity: FilterResultActivity,
    private val params: TaskParams<P>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            processor.onRefreshState(processor.currentStage)
        }
        // The processor's params are newer than the ones the job was started with.
        processor.startProcessing(activity, processor.currentParams ?: params)
    }
}

/** Ends a run's job: kind 0 clears the run's params if they are still current and reports a cancel. */
class ProcessorCompletionHandler<P : Parcelable>(
    private val kind: Int,
    private val processor: FilterResultProcessor<P, *>,
    private val params: TaskParams<P>,
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (kind != 0) return
        if (processor.currentParams?.mode == params.mode) {
            processor.currentParams = null
        }
        if (error is CancellationException) {
            processor.enhanceListeners.forEach { it.onCancelled(params) }
        }
    }
}

/** Reports a failed step; a step that failed without an error gets a fixed one. */
class ResultFailureHandler<P : Parcelable>(
    private val processor: FilterResultProcessor<P, *>,
    private val result: RequestResult<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        processor.onLoadFailure(
            result.error ?: Exception(StringDecoder.decode("AWU1dB5yFlAYbwplP3NfchFlNmM5dSZ0HHJVZFBhCiA2cjRvAyxTZAt0CCAlcxBuRGxs", "y0pd2GSh"))
        )
    }
}

/** The source could not be copied into the run's folder: the run fails with code 202. */
class FileMissingHandler<P : Parcelable>(
    private val processor: FilterResultProcessor<P, *>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        processor.onLoadFailure(
            EnhanceException(202, Exception(StringDecoder.decode("cmEabFxkQ3Q8IEByA3AxcgwgHmVTaRIgUWk0ZUFmHnIUZR1oWG4AZT5lXnQu", "4Q4s9cDB")))
        )
    }
}

/** The source is uploaded: reports the upload time and goes on to the request with the remote key. */
class UploadSuccessHandler<P : Parcelable>(
    private val startTime: Long,
    private val processor: FilterResultProcessor<P, *>,
    private val params: TaskParams<P>,
    private val context: Context,
) : suspend (EnhanceScope) -> Unit {
    override suspend fun invoke(upload: EnhanceScope) {
        processor.logEvents(StringDecoder.decode("I3IpYxRzAF8fcAVvLWRvZV9kB2E_ci1zGW8gZQ==", "mR5rLN2C"), processor.moduleName)
        processor.logEvents(StringDecoder.decode("PXI4YxRzHF8mcFxvB2QPZQdk", "3pMWqo4C"), processor.elapsedLabel(startTime))
        processor.performEnhanceProcess(context, EnhanceStage.SUBMITTING, params.copy(resultDirName = upload.remoteName))
    }
}

/** The task is accepted: keeps its id and the time the polling is measured from. */
class SubmitSuccessHandler<P : Parcelable>(
    private val params: TaskParams<P>,
    private val processor: FilterResultProcessor<P, *>,
    private val context: Context,
) : suspend (String) -> Unit {
    override suspend fun invoke(taskId: String) {
        processor.performEnhanceProcess(
            context,
            EnhanceStage.POLLING,
            params.copy(tag = taskId, timestamp = nextMonotonicTime())
        )
    }
}

/** The result is ready: reports the wait and goes on to download the result items. */
class PollSuccessHandler<P : Parcelable>(
    private val params: TaskParams<P>,
    private val processor: FilterResultProcessor<P, *>,
    private val context: Context,
) : suspend (List<ResultItem>) -> Unit {
    override suspend fun invoke(items: List<ResultItem>) {
        processor.logEvents(StringDecoder.decode("O3I-Yz9zPF8Zch9jDXNGXx1uHl87aRNlG3QNcmU=", "nncBhbNJ"), processor.moduleName)
        params.timestamp?.let { start ->
            processor.logEvents(StringDecoder.decode("I3IpYxRzAF8acgZjKXNDX1RuZA==", "ZHfagytT"), processor.elapsedLabel(start))
        }
        processor.performEnhanceProcess(context, EnhanceStage.DOWNLOADING, params.copy(resultDataList = items))
    }
}

/**
 * The results are downloaded: each item now names its local file, next to the url it came from,
 * and the run completes.
 */
class ProcessSuccessHandler<P : Parcelable>(
    private val startTime: Long,
    private val processor: FilterResultProcessor<P, *>,
    private val params: TaskParams<P>,
    private val context: Context,
) : suspend (List<String>) -> Unit {
    override suspend fun invoke(paths: List<String>) {
        processor.logEvents(StringDecoder.decode("I3IpYxRzAF8Obx5uIG9RZG5lNmQJYSFyXHM_b0dl", "9K5h2STO"), processor.moduleName)
        processor.logEvents(StringDecoder.decode("KXI2Yw5zSl83b0duCm8xZDZlHWQ=", "fwYYk9AJ"), processor.elapsedLabel(startTime))
        val downloaded = paths.mapIndexed { index, path -> ResultItem(path, params.resultDataList.getOrNull(index)?.value) }
        processor.performEnhanceProcess(context, EnhanceStage.COMPLETED, params.copy(resultDataList = downloaded))
    }
}

/** Makes [stage] the run's stage with [params] and tells the listeners, on the main thread. */
class StageUpdateBlock<P : Parcelable>(
    private val processor: FilterResultProcessor<P, *>,
    private val stage: EnhanceStage,
    private val params: TaskParams<P>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        processor.currentParams = params
        processor.currentStage = stage
        processor.onRefreshState(stage)
    }
}
