/*
 * Finishes the download stage of an enhance task. It takes a strictly increasing timestamp from
 * the shared MonotonicClock and logs two events, the second with the time since start in
 * ten-second units. It then hands processByState, as DOWNLOAD, a copy of the task holding the
 * batch's result and path lists.
 */
package app.enhance.processor

import android.content.Context
import android.os.Parcelable
import app.enhance.TaskParams
import clock.MonotonicClock
import app.request.StringDecoder
import response.BatchResult
import state.EnhanceState

suspend fun dealDownloadCoroutine(
    start: Long,
    processor: FilterResultProcessor<Parcelable, Any>,
    request: TaskParams<Parcelable>,
    activity: Context,
    response: BatchResult
) {

    // Strictly increasing timestamp: never repeats or goes back behind the last one handed out
    var now = System.currentTimeMillis()
    val last = MonotonicClock.lastTime
    if (now > last) {
        MonotonicClock.lastTime = now
    } else {
        now = 1L + last
        MonotonicClock.lastTime = now
    }

    // Integer division gives whole ten-second units: start 1,000 and now 26,300 give 25,300 ms,
    // then 25 s, then 2.
    val convertedTime = (now - start) / 1000 / 10

    processor.logEvents(
        StringDecoder.decode("JHIYYzVzPF83b0duCm8xZDZlHWQ=", "HuTwPOdc"),
        processor.eventTag
    )
    processor.logEvents(
        StringDecoder.decode("I3IpYxRzAF8Obx5uIG9RZG5lNmQ=", "0Pqyf1hL"),
        processor.formatCountLabel(convertedTime)
    )

    request.copy(
        faceList = response.resultList,
        pathList = response.pathList
    ).apply {
        processor.processByState(activity, EnhanceState.EnhanceStage.DOWNLOAD, this)
    }
}
