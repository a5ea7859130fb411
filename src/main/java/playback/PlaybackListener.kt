package playback

/**
 * A player screen that batches its playback updates: runnables.DispatchRunnable (kind 0) and
 * runnables.MultiActionRunnable (kind 0) are posted to apply the pending update or refresh on the
 * main thread.
 */
interface PlaybackListener {
    /** Applies the playback state change that was queued since the last frame. */
    fun handlePendingUpdate()

    /** Redraws the controls for the queued refresh. */
    fun handlePendingRefresh()
}
