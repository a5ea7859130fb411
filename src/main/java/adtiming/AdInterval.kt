package adtiming

import app.avatar.repo.RemoteConfig

/** Spacing between two interstitials. */
object AdInterval {
    /** The shortest time, in milliseconds, between two interstitials (remote config). */
    @JvmStatic
    fun getMinInterval(): Long = RemoteConfig.instance.getInterstitialIntervalMillis()
}
