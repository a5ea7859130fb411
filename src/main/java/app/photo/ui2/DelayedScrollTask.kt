package app.photo.ui2

/** Scrolls the face list back by the distance the first-header peek scrolled it down. */
class DelayedScrollTask(
    private val fragment: FaceFragment,
    private val distancePx: Int
) : Runnable {
    override fun run() {
        fragment.recyclerView?.smoothScrollBy(0, -distancePx)
    }
}
