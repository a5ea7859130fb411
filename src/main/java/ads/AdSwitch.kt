/*
 * Reads the result-screen ad switches and intervals from the remote config.
 */
package ads

import app.avatar.repo.RemoteConfig

/** Remote switches for the result-screen ads ("1" = on). */
object AdSwitch {
    fun isEnabled(): Boolean = RemoteConfig.getInstance().resultInterstitialSwitch == "1"

    fun getInterval(): Long = RemoteConfig.getInstance().getInterstitialIntervalMillis()

    /**
     * The back-press interval is the same as the main interval.
     */
    fun getBackInterval(): Long = getInterval()

    fun isBackRetainEnabled(): Boolean = RemoteConfig.getInstance().interstitialFlag == "1"
}
