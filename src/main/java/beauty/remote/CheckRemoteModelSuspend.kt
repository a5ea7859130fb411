package beauty.remote

// Runs the remote model check, retrying once if the first attempt fails
suspend fun checkRemoteModel() {
    try {
        // Retried once, and only when the first attempt reports false.
        if (!BeautyRemoteResourceHelper.runCheckOnce()) {
            BeautyRemoteResourceHelper.runCheckOnce()
        }
    } finally {
        // Cleared even when a check throws, so a later check is not blocked.
        BeautyRemoteResourceHelper.checking = false
    }
}
