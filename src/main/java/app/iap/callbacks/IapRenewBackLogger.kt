/*
 * Logs the "a_iap_renewalback_show" event under "iap" with default parameters each time it is
 * invoked.
 */
package app.iap.callbacks

import app.analytics.EventLogger
import app.params.EventParams

class IapRenewBackLogger : () -> Unit {
    public override operator fun invoke() {
        EventLogger.logEvent("iap", "a_iap_renewalback_show", EventParams.DEFAULT)
    }
}
