/*
 * Handles a tap on a thumbnail row: it moves the adapter's selection to that position and reports
 * the chosen pair to the activity.
 */
package app.photo.crop

import android.view.View

class ThumbClickListener(
    val adapter: ThumbAdapter,
    val position: Int,
    val holder: ThumbAdapter.ThumbViewHolder,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Tapping the row that is already selected does nothing.
        if (adapter.selectedPosition != position) {
            val oldPosition = adapter.selectedPosition
            adapter.selectedPosition = position
            // The new row's overlay is shown directly through its holder, while the old row is
            // rebound so onBindViewHolder hides its overlay. For example, if 2 is selected and the
            // user taps 4, row 4 shows the overlay, row 2 is redrawn without it, and selectPicPair
            // receives thumbs[4], 4 and true.
            holder.selectionOverlay?.visibility = View.VISIBLE
            adapter.notifyItemChanged(oldPosition)
            val item = adapter.thumbs[position]
            adapter.listener.selectPicPair(item, position, true)
        }
    }
}
