package app.ads

import ads.InterstitialAdManager
import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import provider.OpenAdManagerSelector

/** Shows the shared full-screen ad when a screen is left (e.g. the video times popup closing). */
object InterstitialHelper {
    /** Shows the interstitial at [position] only while [owner] is still resumed on screen. */
    @JvmStatic
    fun showLandingInterstitial(activity: Activity, owner: LifecycleOwner, position: Int) {
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        InterstitialAdManager.show(OpenAdManagerSelector.getManager(), activity, position)
    }
}
