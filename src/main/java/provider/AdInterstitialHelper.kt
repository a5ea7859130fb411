/*
 * Exposes one lazily created instance whose isReady and show both ask OpenAdManagerSelector for
 * its manager at call time, so both act on whichever manager it returns then.
 */
package provider

import ads.InterstitialAdManager
import android.app.Activity
import app.callback2.ActivityStateListener

/** The launch screen's full-screen ad, as the Flutter side asks for it. */
class AdInterstitialHelper private constructor() {
    fun isReady(): Boolean = OpenAdManagerSelector.getManager().isReady()

    fun show(activity: Activity, listener: ActivityStateListener?) {
        val manager = OpenAdManagerSelector.getManager()
        // A null listener is skipped, and the ad is still shown without one.
        if (listener != null) manager.addListener(listener)
        InterstitialAdManager.show(manager, activity, 0)
    }

    companion object {
        @get:JvmName("getInstanceValue") private val instance by lazy { AdInterstitialHelper() }

        @JvmStatic
        fun getInstance(): AdInterstitialHelper = instance
    }
}
