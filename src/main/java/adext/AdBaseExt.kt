package adext

import ads.InterstitialAdManager
import android.app.Activity

/** Shows the loaded full-screen ad of [ad] over [activity] at [position] (-1: no slot). */
object AdBaseExt {
    @JvmStatic
    fun showAd(ad: InterstitialAdManager, activity: Activity, position: Int) =
        InterstitialAdManager.show(ad, activity, position)
}
