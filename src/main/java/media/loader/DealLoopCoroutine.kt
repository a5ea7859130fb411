/*
 * Handles a polling response. A null data payload goes to handleError and stops there. Otherwise
 * it reports status and, if the params carry a timestamp, the elapsed time since it. It then moves
 * the loader to DOWNLOADING with the response's result and detail packed into ExtraInfo.
 */
package media.loader

import android.content.Context
import android.os.Parcelable
import app.enhance.ExtraInfo
import app.enhance.ProcessParams
import state.EnhanceState.EnhanceStage
import app.request.StringDecoder
import clock.MonotonicClock
import enhancer.task.EnhanceResponse

class DealLoopCoroutine(
    private val processParams: ProcessParams<Parcelable>,
    private val processor: MediaLoader<Parcelable, Any>,
    private val context: Context,
) : suspend (EnhanceResponse<Any>) -> Unit {
    override suspend fun invoke(response: EnhanceResponse<Any>) {
        val r = response.data
        // Returning here means an empty response causes no stage change.
        if (r == null) { processor.handleError(Exception(StringDecoder.decode("OWUidDVyKiAZch9jDXNGIAl1H3IjIARyOG9y","YZgVJVel"))); return }
        processor.reportStatus(StringDecoder.decode("O3I-Yz9zPF8Zch9jDXNGXx1uHl87aRNlG3QNcmU=","nncBhbNJ"))
        val startTime = processParams.timestamp
        // DealRequestCoroutine stores this timestamp on entering POLLING. When it is null, only
        // the elapsed report is skipped, and the transition still happens.
        if (startTime != null) {
            val t = startTime.toLong()
            val now = System.currentTimeMillis()
            val last = MonotonicClock.lastTime
            // timestamps never repeat or go backwards
            val now2 = if (now > last) { MonotonicClock.lastTime = now; now } else { MonotonicClock.lastTime = last + 1L; last + 1L }
            // The elapsed value is counted in ten-second steps with truncation, so 59 999 ms gives
            // 5.
            processor.reportError(StringDecoder.decode("I3IpYxRzAF8acgZjKXNDX1RuZA==","ZHfagytT"), processor.formatBadge((now2 - t) / 1000 / 10))
        }
        // The third ExtraInfo field is left null here.
        val e = processParams.copy(extra = ExtraInfo(r.result, r.detail, null))
        processor.transitionTo(context, EnhanceStage.DOWNLOADING, e)
    }
}
