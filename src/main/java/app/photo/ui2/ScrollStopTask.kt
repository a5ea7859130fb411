package app.photo.ui2

import androidx.recyclerview.widget.RecyclerView

/** kind 0: the peek scroll settled, so the one-shot listener is removed before its idle task runs. */
class ScrollStopTask(
    private val kind: Int,
    private val fragment: FaceFragment,
    private val listener: RecyclerView.OnScrollListener
) : Runnable {
    override fun run() {
        when (kind) {
            else -> fragment.recyclerView?.removeOnScrollListener(listener)
        }
    }
}
