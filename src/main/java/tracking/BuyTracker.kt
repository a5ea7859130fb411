package tracking

import app.analytics.EventLogger

// Purchase analytics for the credit packs: labels a product by its last id segment.
object BuyTracker {
    private val purchased = java.util.Collections.synchronizedSet(LinkedHashSet<String>())

    fun recordPurchase(productId: String) {
        purchased.add(productId)
        EventLogger.log("iap", "iap_buy_" + packLabel(productId))
    }

    fun creditLabel(productId: String): String = productId.substringAfterLast('_').substringAfterLast('.')

    fun packLabel(productId: String): String = productId.substringAfterLast('.')

    fun logEvent(event: String, label: String) = EventLogger.log("iap", event + "_" + label)

    fun logShow(event: String) = EventLogger.log("iap", event)
}
