/*
 * Feeds process lifecycle events into the helper's visible-time count. Start or resume opens an
 * interval only while tracking and only if none is open, so the first of the pair keeps its
 * timestamp. Pause or stop closes the interval.
 */
package credits.reward

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class RewardLifecycleObserver(
    val helper: CreditsAdRewardHelper,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME -> {
                if (!helper.isVisible) return
                if (helper.visibleStartTime > 0L) return
                helper.visibleStartTime = SystemClock.elapsedRealtime()
            }

            Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> {
                helper.accumulateVisibleTime()
            }

            else -> {}
        }
    }
}
