package adapter

import ad.model.AdLoadParams
import android.app.Activity
import com.applovin.impl.O3_2

/** One full-screen ad from one network, as the interstitial loader drives it. */
abstract class MediatedAd {
    /** Whether a stored flag asked for the show to wait for the activity to settle. */
    @JvmField
    var showFlag = false

    /** Longest wait for the network to open the ad, in milliseconds. */
    @JvmField
    var showTimeout = 0

    abstract fun describe(): String
    abstract fun loadAd(activity: Activity, params: AdLoadParams?, listener: AdLoadCallback?)
    abstract fun isReady(): Boolean
    abstract fun showAd(activity: Activity?, listener: O3_2)
    abstract fun destroy(activity: Activity?)

    /** Shows the ad when it is ready; otherwise the listener hears that nothing was shown. */
    fun show(activity: Activity, listener: O3_2) {
        if (isReady()) showAd(activity, listener) else listener.b(false)
    }
}
