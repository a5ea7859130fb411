package adwait

import adshow.CachedAdShower
import android.app.Activity
import app.callback2.ActivityStateListener

/** Before waiting for a new interstitial: shows one that is already loaded, if any. */
object AdWaitChecker {
    @JvmStatic
    fun tryShowCached(activity: Activity, listener: ActivityStateListener, position: Int): Boolean =
        CachedAdShower.tryShow(activity, listener, position)
}
