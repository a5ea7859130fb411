package app.analytics

import ai.photo.enhancer.photoclear.base.ProApplication
import app.iap2.PurchaseType
import app.tracking.EventTracker

/** Sends the "nsw" event once the subscription state is known, tagged with that state. */
class PurchaseResultCallback(private val application: ProApplication, private val export: String) :
    (PurchaseType) -> Unit {
    override fun invoke(type: PurchaseType) {
        EventTracker.logEvent(application, "nsw_" + type.name.lowercase(), "action", export)
    }
}
