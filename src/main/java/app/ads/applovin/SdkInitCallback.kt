package app.ads.applovin

/**
 * Result of shared SDK init; true on success, false on failure or when evicted from a full wait
 * queue.
 */
interface SdkInitCallback {
    fun onInitResult(isSuccess: Boolean) {
        onInitialized(isSuccess)
        onInitFinished(isSuccess)
    }

    // The names other adapters give the result.
    fun onInitialized(success: Boolean) {}
    fun onInitFinished(success: Boolean) {}
}
