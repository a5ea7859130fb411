package mediation

import ad.model.AdLoadParams
import android.app.Activity

/** One ad from one network, loaded for an activity and shown once; show answers whether it was. */
abstract class AdAdapter {
    abstract fun getTag(): String
    abstract fun loadAd(context: Activity, adLoadParams: AdLoadParams, listener: MediationAdapter.AdLoadCallback)
    abstract fun show(context: Activity): Boolean
    abstract fun destroy(adActivity: Activity)

    /** Whether a loaded ad is held and can be shown. */
    open val isReady: Boolean get() = false
}
