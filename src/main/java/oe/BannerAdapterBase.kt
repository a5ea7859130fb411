package oe

import ad.model.AdLoadParams
import android.app.Activity

/** One banner-sized native ad from one network; it follows its host's resume and pause. */
abstract class BannerAdapterBase {
    abstract fun getLogName(): String
    abstract fun load(activity: Activity?, config2: AdLoadParams?, listener2: MediationAdapter.AdLoadCallback?)
    open fun onResume() {}
    open fun onPause() {}
    abstract fun destroy(activity: Activity?)
}
