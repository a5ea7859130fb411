/*
 * Holds the load state shared by the ad types and decides when an ad is stale. A load still
 * running after ten minutes, or a loaded ad older than thirty minutes, counts as expired. Each
 * check reads and advances the shared MonotonicClock.lastTime, so every timestamp taken here or by
 * subclasses is strictly greater than the one before.
 */
package ads

import clock.MonotonicClock
import android.app.Activity
import adconfig.AdConfig
import ad.model.AdLoadParams
import java.lang.ref.WeakReference

abstract class AdBase {

    @JvmField
    var activityRef: WeakReference<Activity>? = null

    @JvmField
    var loadStartTime = 0L
    @JvmField
    var loadedTime = 0L

    /**
     * Set true when a load starts. Release, expiry and the load callbacks clear it. While it is
     * true, load returns without starting another request.
     */
    @JvmField
    var loading = false

    /**
     * A zero loadStartTime means no load was started, so the result is false. Example:
     * loadStartTime 1,000,000 and clock 1,600,001 give 600,001, which is over 600,000, so the
     * result is true.
     */
    fun isLoadExpired(): Boolean {
        if (loadStartTime != 0L) {
            val currentTime = System.currentTimeMillis()
            // The clock moves to the wall time if that time is later, and otherwise to lastTime +
            // 1. With lastTime 5,000 and wall time 5,000, the new value is 5,001.
            MonotonicClock.lastTime = if (currentTime > MonotonicClock.lastTime) {
                currentTime
            } else {
                MonotonicClock.lastTime + 1
            }
            val startToCurrent = MonotonicClock.lastTime - loadStartTime
            AdConfig.instance.load()
            val tenMinutes = 10 * 60 * 1000L // 10 minutes
            if (startToCurrent > tenMinutes) {
                return true
            }
        }
        return false
    }

    /**
     * Same check as isLoadExpired, but measured from loadedTime against thirty minutes. A zero
     * loadedTime means nothing has loaded yet.
     */
    fun isExpired(): Boolean {
        if (loadedTime != 0L) {
            val currentTime = System.currentTimeMillis()
            MonotonicClock.lastTime = if (currentTime > MonotonicClock.lastTime) {
                currentTime
            } else {
                MonotonicClock.lastTime + 1
            }

            val loadedToCurrent = MonotonicClock.lastTime - loadedTime
            AdConfig.instance.load()
            val thirtyMinutes = 30 * 60 * 1000L // 30 minutes
            if (loadedToCurrent > thirtyMinutes) {
                return true
            }
        }
        return false
    }

    /**
     * The returned sources are added to an AdRequestList, and the loader starts at index 0 of that
     * list.
     */
    abstract fun buildAdSources(activity: Activity): ArrayList<out AdLoadParams?>

    companion object {
        /** The launch screen's full-screen ad. */
        @JvmStatic
        fun getInstance(): InterstitialAdManager = provider.OpenAdManagerSelector.getManager()
    }
}
