/*
 * Click action for one style cell. It flips the item's selected flag and adds or drops its style
 * id in the adapter's selection map. It then tells the listener whether anything is selected and
 * rebinds the affected cells.
 */
package app.ui.misc

import android.view.View
import androidx.core.view.isVisible
import app.ui.misc.StyleSelection.PhotoViewHolder
import face.AvatarSelectStyleModelWrapper

class SelectionToggleAction(
    val adapter: StyleSelection,
    val item: AvatarSelectStyleModelWrapper,
    val holder: PhotoViewHolder,
    val position: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        val currentSelectedCount = adapter.selectedPhotos.size
        val maxSelection = adapter.maxSelection

        // At the limit, only a selected cell may be toggled, which means deselected.
        if (currentSelectedCount >= maxSelection && !item.selected) return

        val lottie = holder.lottieView
        // Clicks are ignored while the cell's loading animation is visible.
        if (lottie != null && lottie.isVisible) return

        val isNowSelected = !item.selected
        item.selected = isNowSelected

        val selectedMap = adapter.selectedPhotos
        if (isNowSelected) {
            item.avatarModel?.let { selectedMap[position] = it.sourceModel.styleId }
        } else {
            // In the narrower refresh below, this cell is no longer in the map, so its overlay and
            // number are hidden here directly.
            selectedMap.remove(position)
            holder.selectedOverlay?.isVisible = false
            holder.selectionIndex?.isVisible = false
        }

        adapter.listener.onSelectionChanged(selectedMap.isNotEmpty())

        val selectedCount = selectedMap.size
        // Near the limit (for example 4 or 5 of 5), crossing into or out of the full state changes
        // the dimming of every unselected cell, so all cells are rebound.
        if (maxSelection - 1 <= selectedCount && selectedCount <= maxSelection) {
            adapter.notifyDataSetChanged()
        } else {
            // Otherwise only selected cells are rebound, which renumbers them after a removal.
            selectedMap.entries.forEach { adapter.notifyItemChanged(it.key) }
        }
    }
}
