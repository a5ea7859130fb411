/*
 * Keeps the tab row in step with a scrolling list. On each scroll it finds the first visible item
 * and posts a TabSelectTask for that item's styleIndex when that tab is not already selected.
 * While the activity's isProcessing flag is set, one scroll callback is skipped and the flag
 * cleared. rewardShown is set on every handled scroll and cleared when scrolling goes idle.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.cover.CoverListAdapter

class TabSyncScrollListener(
    private val activity: FilterResultActivity,
    private val state: CoverListAdapter,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // 0 is RecyclerView.SCROLL_STATE_IDLE.
        if (newState == 0) {
            activity.rewardShown = false
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // One scroll callback is consumed and the flag reset, so a scroll flagged by the activity
        // does not move the tabs.
        if (activity.isProcessing) {
            activity.isProcessing = false
            return
        }
        activity.rewardShown = true
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        // A missing item, tab layout or tab ends the update without any change.
        val item = state.items.getOrNull(firstVisibleItem) ?: return
        val tabLayout = activity.subtitleView.value ?: return
        val tab = tabLayout.getTabAt(item.styleIndex) ?: return
        val parent = tab.parent
            ?: throw IllegalArgumentException("Tab not attached to a TabLayout")
        val currentPos = parent.selectedTabPosition
        // Selects only when no tab is selected or a different one is. For example, styleIndex 2
        // with tab 0 selected posts a select of tab 2, while styleIndex -1 never selects.
        if ((currentPos == -1 || currentPos != tab.position) && item.styleIndex != -1) {
            val targetTabLayout = activity.subtitleView.value ?: return
            // Posting defers the selection to the tab layout's message queue instead of changing
            // tabs inside the scroll callback.
            targetTabLayout.post(
                TabSelectTask(
                    targetTabLayout,
                    item.styleIndex,
                    false,
                    activity
                )
            )
        }
    }
}
