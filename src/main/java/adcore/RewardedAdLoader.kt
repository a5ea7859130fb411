package adcore

import android.app.Activity
import adlisteners.RewardedAdListener

/**
 * Rewarded ad of the portrait result screen. No ad network is linked in: nothing is ever ready,
 * and a load or show request reports a failed load to the listener.
 */
object RewardedAdLoader {
    private var listener: RewardedAdListener? = null

    fun setListener(listener: RewardedAdListener?) {
        this.listener = listener
    }

    fun isReady(): Boolean = false

    fun preload(activity: Activity, scene: Int) {}

    fun load(activity: Activity, scene: Int, placement: Int) {
        listener?.onRewardedAdFailed(false)
    }

    fun show(scene: Int, placement: Int, activity: Activity, extra: Any?) {
        listener?.onRewardedAdFailed(false)
    }

    fun pause(activity: Activity) {}

    fun resume(activity: Activity) {}

    fun release(activity: Activity) {
        listener = null
    }
}
