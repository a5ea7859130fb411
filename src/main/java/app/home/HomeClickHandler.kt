/*
 * Click listener that scrolls the given RecyclerView to its top, handing scrollToTop a
 * PhotoEditorActionTask built from 2, the fragment and the view.
 */
package app.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.photoeditor.view.PhotoEditorActionTask
import app.util.scrollToTop

/**
 * 点击回调：在 recyclerView 上调用 scrollToTop。
 */
class HomeClickHandler(
    private val recyclerView: RecyclerView,
    private val adapter: HomeFragment,
    private val view: View
) : (View) -> Unit {
    override fun invoke(it: View) {
        recyclerView.scrollToTop(PhotoEditorActionTask(2, adapter, view))
    }
}
