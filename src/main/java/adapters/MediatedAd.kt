package adapters

import ad.model.AdLoadParams
import android.app.Activity
import com.applovin.impl.O3_2

/** One full-screen ad from one network: load it, tell whether it is ready, show it, release it. */
abstract class MediatedAd {
    abstract fun describe(): String
    abstract fun load(activity: Activity?, param: AdLoadParams?, listener: MediationAdapter.AdLoadCallback?)
    abstract fun isReady(): Boolean
    abstract fun show(activity: Activity?, listener: O3_2)
    abstract fun destroy(targetActivity: Activity?)
}
