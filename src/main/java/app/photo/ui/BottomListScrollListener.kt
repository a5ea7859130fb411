/*
 * Keeps the tab bar in step with manual scrolling of the avatar result grid. On each vertical
 * scroll it takes the first visible item's key, finds the report entry with the same source key
 * and selects that tab. If the layout manager, adapter, report list or position is missing, the
 * call ends silently.
 */
package app.photo.ui

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import log.Logger

class BottomListScrollListener(private val activity: AvatarResultActivity) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        if (dy == 0) return

        val lm = recyclerView.layoutManager as? GridLayoutManager ?: return
        val adapter = activity.adapter ?: return
        // Skipped while resultShown is true, which AvatarTabSelectedListener sets before its own
        // scroll.
        if (activity.resultShown) return

        val position = lm.findFirstVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) return

        val item = adapter.currentList.getOrNull(position) ?: return
        val key = item.getKey()
        val list = activity.viewModel.reportCache.value ?: return

        val index = list.indexOfFirst { it.sourceModel.key == key }
        // Only a different tab is selected, so scrolling within one section does not reselect the
        // current tab again and again.
        if (index >= 0 && index != activity.selectedTab) {
            Logger.d("AvatarResultActivity_tag", "bottomListScrolled $key")
            activity.selectTab(index, false)
        }
    }
}
