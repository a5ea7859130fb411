package avatar.queue

import androidx.recyclerview.widget.RecyclerView

/** Posted by the guide decoration; [kind] 0: the list is redrawn so the decoration checks again. */
class DecorationRunnable(
    private val kind: Int,
    private val recyclerView: RecyclerView,
    private val decoration: RecyclerView.ItemDecoration
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> recyclerView.invalidate()
        }
    }
}
