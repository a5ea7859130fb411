package adapter

import ad.model.AdLoadParams
import android.app.Activity

/** One banner from one network, refreshing itself until paused or destroyed. */
abstract class BannerAdapterBase {
    abstract fun describe(): String
    abstract fun loadAd(activity: Activity?, params: AdLoadParams?, listener: AdLoadCallback?)
    open fun pauseAutoRefresh() {}
    open fun resumeAutoRefresh() {}
    abstract fun destroy(activity: Activity?)
}
