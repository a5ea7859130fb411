package adapter

import ad.model.AdLoadParams
import android.app.Activity

/** One ad from one network as the rewarded loader drives it: keyed, loaded, shown once, destroyed. */
abstract class AdAdapter2 {
    /** Names the network and unit, for logs and to tell adapters apart. */
    abstract fun getAdKey(): String
    abstract fun isLoaded(): Boolean
    /** True when the show was requested; the outcome reaches the load callback's listener. */
    abstract fun show(activity: Activity): Boolean
    abstract fun destroy(activity: Activity?)
    abstract fun load(activity: Activity?, loadParams: AdLoadParams?, iAdLoadCallback: AdLoadCallback?)
}
