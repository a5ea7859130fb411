/*
 * Handles a finished download. It takes a strictly increasing timestamp and reports a status
 * string. It then reports the elapsed time since the constructor's start time as a formatted
 * badge. Last, it moves the loader to COMPLETED with the received ExtraInfo set as extra on a copy
 * of the params.
 */
package media.loader

import android.content.Context
import android.os.Parcelable
import app.enhance.ExtraInfo
import app.enhance.ProcessParams
import state.EnhanceState.EnhanceStage
import app.request.StringDecoder
import clock.MonotonicClock

class DealDownloadCoroutine(
    private val startTime: Long,
    private val processor: MediaLoader<Parcelable, Any>,
    private val processParams: ProcessParams<Parcelable>,
    private val context: Context,
) : suspend (ExtraInfo) -> Unit {
    override suspend fun invoke(info: ExtraInfo) {
        val now = System.currentTimeMillis()
        // If the wall clock is not ahead of the last stamp, last + 1 is used and stored, so now
        // 5000 with last 5000 gives 5001.
        val last = MonotonicClock.lastTime
        // timestamps never repeat or go backwards
        val monotonicNow = if (now > last) { MonotonicClock.lastTime = now; now } else { MonotonicClock.lastTime = last + 1L; last + 1L }
        // elapsed time in steps of ten seconds
        val elapsed = (monotonicNow - startTime) / 1000 / 10
        processor.reportStatus(StringDecoder.decode("I3IpYxRzAF8Obx5uIG9RZG5lNmQJYSFyXHM_b0dl","9K5h2STO"))
        // Integer division truncates, so 25 000 ms after startTime gives 2 before formatBadge
        // turns it into the reported value.
        processor.reportError(StringDecoder.decode("KXI2Yw5zSl83b0duCm8xZDZlHWQ=","fwYYk9AJ"), processor.formatBadge(elapsed))
        val e = processParams.copy(extra = info)
        processor.transitionTo(context, EnhanceStage.COMPLETED, e)
    }
}
