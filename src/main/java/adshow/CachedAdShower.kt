package adshow

import android.app.Activity
import app.ads3.ResultFullAd
import app.callback2.ActivityStateListener
import ads.InterstitialAdManager

/** Shows the result interstitial straight away when one is already loaded. */
object CachedAdShower {
    /** False when no loaded ad is waiting; otherwise [listener] hears the ad and it is shown at [position]. */
    @JvmStatic
    fun tryShow(activity: Activity, listener: ActivityStateListener, position: Int): Boolean {
        val ad = ResultFullAd.getInstance()
        if (!ad.isReady()) return false
        ad.addListener(listener)
        InterstitialAdManager.show(ad, activity, position)
        return true
    }
}
