/*
 * Handles a tap on one filter item: it makes that item the adapter's single applied selection,
 * redraws the list, dispatches the item and reports the choice to the listener.
 */
package app.editfilter

import android.view.View

class ItemClickListener(
    val item: FilterWrapper,
    val adapter: EditFilterAdapter,
    val holder: EditFilterAdapter.FilterViewHolder,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both the item and the holder's current position must differ from the stored selection,
        // so tapping the already selected filter again does nothing.
        if (item != adapter.selectedItem && holder.bindingAdapterPosition != adapter.selectedPosition) {
            adapter.selectedPosition = holder.bindingAdapterPosition
            adapter.selectedItem = item
            // Every applied flag is cleared before this one is set, which keeps exactly one item
            // applied.
            for (filter in adapter.items) {
                filter.applied = false
            }
            item.applied = true
            adapter.notifyDataSetChanged()
            adapter.dispatchThrottled(item, position, 200L, true)
            adapter.listener.onFilterSelected(position, adapter.itemCount)
        }
    }
}
