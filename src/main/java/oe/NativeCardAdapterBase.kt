package oe

import ad.model.AdLoadParams
import android.app.Activity
import android.view.View

/** One native card ad from one network; getAdView renders it into the given layout. */
abstract class NativeCardAdapterBase {
    abstract fun getLogName(): String
    abstract fun load(activity: Activity?, config2: AdLoadParams?, listener2: MediationAdapter.AdLoadCallback?)
    abstract fun getAdView(activity: Activity, layoutId: Int, width: Int): View?
    abstract fun destroy(activity: Activity?)
}
