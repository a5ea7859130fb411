package adext

import android.app.Activity
import app.callback2.ActivityStateListener

/** Shows a loaded full-screen ad of [ad] over [activity]. */
object AdBaseExt {
    /**
     * No ad network is linked into this build, so no ad is ever loaded: the show fails and an
     * activity that listens for ad state is told so, which lets it move on.
     */
    @JvmStatic
    fun showAd(ad: Any?, activity: Activity, placement: Int) {
        (activity as? ActivityStateListener)?.onAdShowed(false)
    }
}
