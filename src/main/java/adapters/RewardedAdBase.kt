package adapters

import ad.model.AdLoadParams
import android.app.Activity

/** One rewarded ad from one network; show answers whether the ad was shown. */
abstract class RewardedAdBase {
    abstract fun describe(): String
    abstract fun load(targetActivity: Activity?, params: AdLoadParams?, listener: MediationAdapter.AdLoadCallback?)
    abstract fun isReady(): Boolean
    abstract fun show(targetActivity: Activity?): Boolean
    abstract fun destroy(targetActivity: Activity?)
}
