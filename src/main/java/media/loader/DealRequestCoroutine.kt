/*
 * Handles a submitted request. It stamps the params with a strictly increasing time and the
 * returned task id, then moves the loader to POLLING. That stamp is the start point
 * DealLoopCoroutine later measures elapsed time from.
 */
package media.loader

import android.content.Context
import android.os.Parcelable
import app.enhance.ProcessParams
import state.EnhanceState.EnhanceStage
import clock.MonotonicClock
import enhancer.task.EnhanceOutput

class DealRequestCoroutine(
    private val processParams: ProcessParams<Parcelable>,
    private val processor: MediaLoader<Parcelable, Any>,
    private val context: Context,
) : suspend (EnhanceOutput) -> Unit {
    override suspend fun invoke(response: EnhanceOutput) {
        val r = response.taskId
        val now = System.currentTimeMillis()
        // The same clock rule as the other handlers applies, so now 1000 with last 1200 gives a
        // stamp of 1201.
        val last = MonotonicClock.lastTime
        // timestamps never repeat or go backwards
        val now2 = if (now > last) { MonotonicClock.lastTime = now; now } else { MonotonicClock.lastTime = last + 1L; last + 1L }
        val l = now2
        // The task id travels in the tag field.
        val e = processParams.copy(timestamp = l, tag = r)
        processor.transitionTo(context, EnhanceStage.POLLING, e)
    }
}
