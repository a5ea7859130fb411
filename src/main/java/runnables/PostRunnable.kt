package runnables

/**
 * A posted step chosen by [kind]. Kind 1: run [target], a no-argument callback (the result list's
 * scroll-state check that ScrollToTopAction posts after jumping back to the top).
 */
class PostRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> (target as () -> Any?).invoke()
        }
    }
}
