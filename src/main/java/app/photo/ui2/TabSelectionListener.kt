/*
 * Handles tab changes in FaceFragment. It records the chosen tag in tabState, then scrolls the
 * grid to that tag's title header and logs click events, unless the tab's tag was set to false.
 * isProgrammaticScroll is raised before the jump, so syncTabWithScroll ignores the scroll that
 * follows.
 */
package app.photo.ui2

import ai.photo.enhancer.photoclear.R
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import base.AppContext
import app.home.HomeAiFaceTitleEntity
import com.google.android.material.tabs.TabLayout

class TabSelectionListener(val fragment: FaceFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab == null) return
        val tagName = tab.customView?.tag as? String
        if (tagName != null) fragment.tabState = fragment.tabState.copy(currentTag = tagName)
        // tab.a 为 false 时跳过列表滚动和点击上报
        if (tab.tag != false) {
            tagName?.let { tag ->
                val headerIndex = fragment.adapter?.items?.indexOfFirst { it is HomeAiFaceTitleEntity && it.id == tag } ?: -1
                if (headerIndex != -1) {
                    val r = fragment.recyclerView ?: return@let
                    val rvLayout = r.layoutManager as? GridLayoutManager ?: return@let
                    // The first header scrolls to the top, and later headers sit tabHeight lower,
                    // shifted by face_vertical_offset in the scroll direction. Example: reaching
                    // header 5 from item 0 gives -tabHeight + dp12.
                    val offset = if (headerIndex == 0) 0 else -fragment.tabHeight
                    val dp12 = AppContext.appContext?.resources?.getDimensionPixelOffset(R.dimen.face_vertical_offset) ?: 0
                    val direction = if (rvLayout.findFirstVisibleItemPosition() < headerIndex) 1 else -1
                    fragment.isProgrammaticScroll = true
                    fragment.adapter?.scrollLocked = false
                    rvLayout.scrollToPositionWithOffset(headerIndex, offset + if (direction == 1) dp12 else -dp12)
                    r.post(ScrollTabRunnable(fragment, r, direction, dp12))
                }
            }
            tagName?.let {
                EventLogger.logEvent("face", "a_face_click_" + it, AnalyticsLogger.NONE)
                EventLogger.logEvent("face", "a_face_click_all", AnalyticsLogger.NONE)
            }
        }
        // Clearing tab.tag means a false flag skips only one selection.
        tab.tag = null
        fragment.setTabSelected(tab, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) = fragment.setTabSelected(tab, false)
    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
