/*
 * Keeps the tab strip and the cover list in step. Each select or unselect restyles the tab, and a
 * selection scrolls the list to the first item of that tab's style.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import runnables.ScrollRunnable
import ui.cover.CoverListAdapter

class TabSelectListener(
    private val activity: FilterResultActivity
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        activity.updateTabStyle(tab, true)

        // ignoreNextSelect lets one selection restyle the tab without scrolling; it is reset here
        // so only a single selection is skipped.
        if (activity.ignoreNextSelect) {
            activity.ignoreNextSelect = false
            return
        }

        // Scroll the list to the first item belonging to the selected tab
        val styleIndex = tab.customView?.tag as? Int ?: return
        // Each step returns quietly if the list is missing or has an unexpected layout manager or
        // adapter.
        val rv = activity.recyclerView ?: return
        val lm = rv.layoutManager as? LinearLayoutManager ?: return
        val ad = rv.adapter as? CoverListAdapter ?: return

        val index = ad.items.indexOfFirst { it.styleIndex == styleIndex }
        if (index != -1) {
            // Offset 0 puts the match at the list's top edge; for example, tag 2 scrolls to the
            // first item whose styleIndex is 2, and no match leaves the list where it is.
            lm.scrollToPositionWithOffset(index, 0)
            activity.recyclerView?.post(ScrollRunnable(activity, 3))
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        activity.updateTabStyle(tab, false)
    }

    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}
