package app.thread

object ThreadLauncher {
    /**
     * Starts a new thread on every call; there is no pooling.
     */
    fun launch(block: () -> Unit) {
        BlockThread(block).start()
    }
}
