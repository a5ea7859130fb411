package app.photo.ui2

import androidx.recyclerview.widget.RecyclerView

/** kind 0: the user started dragging, so the one-shot peek listener is dropped. */
class ScrollStartTask(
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
