/*
 * Posts a dialog action to the list's message queue when the user starts dragging the list; other
 * scroll states are ignored.
 */
package brarelor.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.action.ViewActionRunnable

class DialogScrollListener(
    val dialog: ResolutionDialog
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            recyclerView.post(ViewActionRunnable(dialog, 4))
        }
    }
}
