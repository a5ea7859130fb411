package app.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Posted after layout: scrolls a list view to the item at index. */
class IndexedViewRunnable(private val view: View, private val index: Int) : Runnable {
    override fun run() {
        (view as? RecyclerView)?.scrollToPosition(index)
    }
}
