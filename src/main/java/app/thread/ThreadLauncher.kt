package app.thread

object ThreadLauncher {
    /**
     * Starts a new thread on every call; there is no pooling.
     */
    fun launch(block: () -> Unit) {
        BlockThread(block).start()
    }

    /** Runs the task on a new thread; its result is dropped. */
    fun execute(task: () -> Any?) {
        launch { task() }
    }
}
