package app.ads.applovin

/**
 * Result of shared SDK init; true on success, false on failure or when evicted from a full wait
 * queue.
 */
interface SdkInitCallback {
    fun onInitResult(isSuccess: Boolean)
}
