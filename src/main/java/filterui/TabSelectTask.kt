package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import com.google.android.material.tabs.TabLayout

/**
 * Selects the tab at [index] of [tabs] (posted by TabSyncScrollListener). With [scrollList] false
 * the selection is marked as coming from code, so TabSelectListener restyles the tab but does not
 * scroll the list back.
 */
class TabSelectTask(
    private val tabs: TabLayout,
    private val index: Int,
    private val scrollList: Boolean,
    private val activity: FilterResultActivity,
) : Runnable {
    override fun run() {
        val tab = tabs.getTabAt(index) ?: return
        if (!scrollList) activity.ignoreNextSelect = true
        tab.select()
    }
}
