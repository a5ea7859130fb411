/*
 * Counts a processing timeout down once per second, keeping the remaining seconds in a shared
 * atomic value. Each tick saves that value to the repository and to preferences. While the value
 * is above zero, listeners get it through onStatusChanged. At zero, or when the timer finishes,
 * the job is reported as cancelled.
 */
package app.upload

import android.os.CountDownTimer
import app.device.PreferenceKeys
import app.prefs.PhotoPrefRepository
import java.util.concurrent.atomic.AtomicReference

class ProcessCountdownTimer(val timeoutSeconds: AtomicReference<Int?>, val repository: PhotoPrefRepository, timeout: Long) : CountDownTimer(timeout, 1000L) {
    override fun onFinish() {
        AiVideoProcessingHelper.isCancelled = true
        AiVideoProcessingHelper.log("onFinish")
        AiVideoProcessingHelper.listeners.forEach {
            it.onCancel(false)
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Takes one off and clamps at zero, so 1 becomes 0 and 0 stays 0; the value must already
        // be set, or the !! throws.
        timeoutSeconds.set((timeoutSeconds.get()!! - 1).coerceAtLeast(0))
        repository.apply {
            remainingSeconds = timeoutSeconds.get()
            PreferenceKeys.putInt(PreferenceKeys.getInstance(appContext), "pi_avqt", timeoutSeconds.get()!!)
        }
        if (timeoutSeconds.get() == 0) {
            AiVideoProcessingHelper.notifyCancel(false)
        } else {
            for (processingListener in AiVideoProcessingHelper.listeners) {
                processingListener.onStatusChanged(timeoutSeconds.get()!!)
            }
        }
    }
}
