package app.tasks3

/**
 * Posted 3 s after the native-ad welcome page starts (kind 0): if the ad has not been shown by
 * then, the page stops waiting and moves on (deferred to onResume when the page is paused).
 */
class TimeoutRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        val fragment = target as WelcomeNativeFragment2
        if (fragment.isAdded && !fragment.adShown) {
            fragment.navigateNext(true)
        }
    }
}
