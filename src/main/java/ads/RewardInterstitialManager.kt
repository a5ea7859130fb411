package ads

import app.callback2.ActivityStateListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The rewarded interstitial and the screens listening to it. No ad network is linked in, so it
 * never has an ad ready.
 */
class RewardInterstitialManager private constructor() {
    private val listeners = CopyOnWriteArrayList<ActivityStateListener>()

    fun addListener(listener: ActivityStateListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: ActivityStateListener) {
        listeners.remove(listener)
    }

    fun isReady(): Boolean = false

    companion object {
        private val instance = RewardInterstitialManager()

        @JvmStatic
        fun getInstance(): RewardInterstitialManager = instance
    }
}
