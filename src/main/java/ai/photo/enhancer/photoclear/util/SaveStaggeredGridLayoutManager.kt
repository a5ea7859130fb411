/*
 * Lays out a staggered grid exactly like the base manager, but any Throwable thrown during child
 * layout is reported to the error logger instead of propagating out of the layout pass.
 */
package ai.photo.enhancer.photoclear.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.request.StringDecoder
import logging.ErrorLogger

class SaveStaggeredGridLayoutManager(spanCount: Int, orientation: Int) : StaggeredGridLayoutManager(spanCount, orientation) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Throwable) {
            ErrorLogger.report(e, StringDecoder.decode("", ""))
        }
    }
}
