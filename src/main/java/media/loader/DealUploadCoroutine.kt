/*
 * Handles a finished upload. It takes a strictly increasing timestamp, reports status and reports
 * the elapsed time as a badge. It then records the upload's remote name as resultDirName on a
 * params copy and moves the loader to SUBMITTING.
 */
package media.loader

import android.content.Context
import android.os.Parcelable
import app.enhance.ProcessParams
import state.EnhanceState.EnhanceStage
import app.request.StringDecoder
import clock.MonotonicClock
import result.EnhanceScope

class DealUploadCoroutine(
    private val startTime: Long,
    private val processor: MediaLoader<Parcelable, Any>,
    private val processParams: ProcessParams<Parcelable>,
    private val context: Context,
) : suspend (EnhanceScope) -> Unit {
    override suspend fun invoke(upload: EnhanceScope) {
        val now = System.currentTimeMillis()
        val last = MonotonicClock.lastTime
        // timestamps never repeat or go backwards
        val monotonicNow = if (now > last) { MonotonicClock.lastTime = now; now } else { MonotonicClock.lastTime = last + 1L; last + 1L }
        // elapsed time in steps of ten seconds
        val elapsed = (monotonicNow - startTime) / 1000 / 10
        processor.reportStatus(StringDecoder.decode("I3IpYxRzAF8fcAVvLWRvZV9kB2E_ci1zGW8gZQ==","mR5rLN2C"))
        // Elapsed time is measured from the constructor's startTime, not from processParams, so
        // 130 000 ms gives 13.
        processor.reportError(StringDecoder.decode("PXI4YxRzHF8mcFxvB2QPZQdk","3pMWqo4C"), processor.formatBadge(elapsed))
        val b = upload.remoteName
        // resultDirName is the only field set on the params copy here.
        val e = processParams.copy(resultDirName = b)
        processor.transitionTo(context, EnhanceStage.SUBMITTING, e)
    }
}
