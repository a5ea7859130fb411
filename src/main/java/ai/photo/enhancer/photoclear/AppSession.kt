package ai.photo.enhancer.photoclear

/** Counts result views and purchase starts in this process. */
object AppSession {
    @JvmField var resultViews = 0
    @JvmField var purchaseStartedAt = 0L

    @JvmStatic
    fun update() {
        resultViews++
    }

    @JvmStatic
    fun reset() {
        resultViews = 0
        purchaseStartedAt = 0L
    }

    @JvmStatic
    fun onPurchaseStart() {
        purchaseStartedAt = System.currentTimeMillis()
    }
}
