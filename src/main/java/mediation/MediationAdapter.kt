package mediation

import ad.model.AdError2
import android.content.Context

/** Namespace of the load callback a network adapter reports to. */
abstract class MediationAdapter {
    interface AdLoadCallback {
        fun onError(context: Context?, error: AdError2) {}
    }
}
