/*
 * Handles a tap on one stencil thumbnail. It ignores taps while status is 1 or 2 and taps on the
 * position already selected. An unlocked item is selected and its path is dispatched. A locked
 * item is ignored when the whole group is locked, is reported through onStencilChanged when the
 * adapter has a badge, and is otherwise selected and reported through onSelectionChanged. A
 * missing listener ends the tap, and a missing model gives an empty id.
 */
package ui.cover

import android.view.View
import filter.wrapper.FilterIconWrapper

class ItemClickListener(
    val item: FilterIconWrapper,
    val adapter: StencilAdapter,
    val position: Int,
    val holder: StencilAdapter.ViewHolder
) : Function1<View, Unit> {

    override fun invoke(p1: View) {
        val status = item.status
        if (status == 1 || status == 2) {
            return
        }
        if (adapter.selectedIndex == position) {
            return
        }

        val lock = item.locked
        val path = item.showPicPath
        if (!lock) {
            adapter.selectHolder(position, item, holder)
            adapter.dispatchPath(path, true)
            return
        }

        if (adapter.allLocked) {
            return
        }

        if (adapter.hasBadge) {
            val listener = adapter.listener ?: return
            val modelId = adapter.model?.stencilId ?: ""
            listener.onStencilChanged(position, modelId)
            return
        }

        adapter.selectHolder(position, item, holder)
        val listener = adapter.listener ?: return
        val modelId = adapter.model?.stencilId ?: ""
        listener.onSelectionChanged(modelId, position, path, true)
    }
}
