package app.beautify.panel

/**
 * Waits until the retouch manager has finished its setup and its queued work, then hides the
 * panel's loading view.
 */
class IdleObserverLambda(private val panel: AutoOrManualBeautifyPanel) : suspend () -> Unit {
    override suspend fun invoke() {
        val manager = panel.photoEditor.retouchManager
        manager.awaitInit()
        runCatching { manager.taskQueue.awaitIdle(12000L) }.exceptionOrNull()?.printStackTrace()
        panel.setLoadingVisible(false)
    }
}
