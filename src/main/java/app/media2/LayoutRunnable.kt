package app.media2

/**
 * Posted after a text view's width changes; it runs once that frame's layout pass is done and
 * has no work of its own.
 */
class LayoutRunnable : Runnable {
    override fun run() {}
}
