/*
 * Moves an enhance task into its loop stage. Each returned URL becomes a ResultItem whose second
 * value is null, and a copy of the task carries these items plus the response's face data. One
 * event is always logged. A second, with the elapsed time, is logged only when the task has a
 * start timestamp. The copy then goes to processByState as LOOP.
 */
package app.enhance.processor

import android.content.Context
import android.os.Parcelable
import app.enhance.ResultItem
import app.enhance.TaskParams
import clock.MonotonicClock
import app.request.StringDecoder
import response.EnhanceResponse
import state.EnhanceState

suspend fun dealLoopCoroutine(
    processor: FilterResultProcessor<Parcelable, Any>,
    request: TaskParams<Parcelable>,
    activity: Context,
    result: EnhanceResponse
) {

    val baseFaceSource = result.urls.map { url ->
        ResultItem(url, null)
    }

    val taskParam = request.copy(
        faceList = baseFaceSource,
        faceDataList = result.faceDataList
    )

    processor.logEvents(
        StringDecoder.decode("JHIjYy1zS18jcl9jA3MjXwxuZA==", "grTLH8t6"),
        processor.eventTag
    )

    // With no timestamp, the duration event is skipped and the shared clock is not advanced.
    // 53,000 ms elapsed gives a count of 5.
    request.timestamp?.let { startTime ->
        // Strictly increasing timestamp: never repeats or goes back behind the last one handed out
        var now = System.currentTimeMillis()
        val last = MonotonicClock.lastTime
        if (now > last) {
            MonotonicClock.lastTime = now
        } else {
            now = 1L + last
            MonotonicClock.lastTime = now
        }
        val convertedTime = (now - startTime) / 1000 / 10
        processor.logEvents(
            StringDecoder.decode("HHJYYypzRV8jcl9jA3MjXwxuZA==", "xhl7O66V"),
            processor.formatCountLabel(convertedTime)
        )
    }

    processor.processByState(activity, EnhanceState.EnhanceStage.LOOP, taskParam)
}
