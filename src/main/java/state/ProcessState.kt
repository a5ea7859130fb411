package state

/** Requests the main screen handles when it comes back to the front. */
object ProcessState {
    @JvmField var pendingResultRequest = false
    @JvmField var pendingSaveRequest = false
    @JvmField var showSubscribe = false
    @JvmField var skipHomeAd = false
    @JvmField var exitRequested = false
    @JvmField var exitedFromGuide = false
}
