/*
 * Starts the request stage. It stamps a copy of the task with the response's tag and a timestamp
 * from the shared MonotonicClock, then passes it to processByState as REQUEST.
 */
package app.enhance.processor

import android.content.Context
import android.os.Parcelable
import app.enhance.TaskParams
import clock.MonotonicClock
import response.EnhanceOutput
import state.EnhanceState

suspend fun dealRequestCoroutine(
    processor: FilterResultProcessor<Parcelable, Any>,
    response: EnhanceOutput,
    request: TaskParams<Parcelable>,
    activity: Context
) {

    val tag = response.tag

    // Strictly increasing timestamp: never repeats or goes back behind the last one handed out
    var now = System.currentTimeMillis()
    val last = MonotonicClock.lastTime
    if (now > last) {
        MonotonicClock.lastTime = now
    } else {
        now = 1L + last
        MonotonicClock.lastTime = now
    }

    // This timestamp is the start time that dealLoopCoroutine subtracts when it logs elapsed time.
    val taskParam = request.copy(
        tag = tag,
        timestamp = now
    )

    processor.processByState(activity, EnhanceState.EnhanceStage.REQUEST, taskParam)
}
