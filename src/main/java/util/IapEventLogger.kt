/*
 * Forwards every call to BuyTracker: logEvent, log, logClick and logShow all go to logShow, while
 * logNswEvent and logWithSource pass their second argument to logEvent.
 */
package util

import tracking.BuyTracker

// Purchase analytics of the credit packs, under the names the result screen uses.
object IapEventLogger {
    fun logEvent(event: String) = BuyTracker.logShow(event)

    fun log(event: String) = BuyTracker.logShow(event)

    fun logNswEvent(event: String, label: String) = BuyTracker.logEvent(event, label)

    /**
     * Records a purchase of productId through BuyTracker.recordPurchase; no user id is set here.
     */
    fun setUserId(productId: String) = BuyTracker.recordPurchase(productId)

    fun getPurchaseType(productId: String): String = BuyTracker.packLabel(productId)

    fun logClick(event: String) = BuyTracker.logShow(event)

    fun logShow(event: String) = BuyTracker.logShow(event)

    fun logWithSource(event: String, source: String) = BuyTracker.logEvent(event, source)
}
