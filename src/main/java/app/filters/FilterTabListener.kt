/*
 * Handles tab selection on the filters list. It records the tab's styleId as the current tag,
 * scrolls the list to it, logs click events and restyles tabs on select and unselect. The tab's
 * own tag is a one-shot flag that is used up on each selection.
 */
package app.filters

import ai.photo.enhancer.photoclear.filters.FiltersListActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import com.google.android.material.tabs.TabLayout

class FilterTabListener(
    private val fragment: FiltersListActivity
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab == null) return

        val customView = tab.customView
        val tag = customView?.tag
        // Only a String view tag, as FilterListUpdater sets, counts as a tag id.
        val tagId = if (tag is String) tag else null

        if (tagId != null) {
            fragment.tagState = fragment.tagState.copy(
                currentTag = tagId
            )
        }

        // Only an explicit false flag skips syncing the list to the selected tab
        val isFromUser = tab.tag as Boolean?
        if (isFromUser == null || isFromUser) {
            // Set before scrolling so the scroll is treated as tab-driven. PagingScrollListener
            // clears it when a drag starts or scrolling settles.
            fragment.suppressTabSync = true
            fragment.scrollToTag(tagId)

            if (tagId != null) {
                // The first tagged selection only clears isFirstLoad, so it is not logged as a
                // click.
                if (fragment.isFirstLoad) {
                    fragment.isFirstLoad = false
                } else {
                    val eventName = "a_filters_click_$tagId"
                    EventLogger.logEvent("filters", eventName, AnalyticsLogger.shared)
                    EventLogger.logEvent("filters", "a_filters_click_all", AnalyticsLogger.shared)
                }
            }
        }

        // Cleared so a flag placed for one selection does not carry into the next.
        tab.tag = null

        fragment.updateTabStyle(tab, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        fragment.updateTabStyle(tab, false)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
