/*
 * Logs two iap events to AnalyticsLogger through EventLogger, and the first event name has the
 * product id appended.
 */
package app.helper

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.request.StringDecoder

class IapLogTask(private val productId: String) : () -> Unit {
    override fun invoke() {
        EventLogger.logEvent(
            "iap",
            StringDecoder.decode("F18YYTVfEWU9ZUdhCnA_cDZzG29AXw==", "NzvqEcTy") + productId,
            AnalyticsLogger
        )
        EventLogger.logEvent(
            "iap",
            StringDecoder.decode("BF8hYT9fGmU9ZUdhCnA_cDZzG29AXxJsbA==", "mJeHOhpH"),
            AnalyticsLogger
        )
    }
}
