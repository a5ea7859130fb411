/*
 * Scrolls the avatar result grid to the first item whose key equals the selected tab's custom-view
 * tag, then restyles the tabs through updateTabStyle. A tab whose own tag is exactly false is
 * restyled without scrolling. The tag is reset to null on every selection, so that flag applies to
 * one selection only.
 */
package app.photo.ui

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.tabs.TabLayout
import log.Logger

class AvatarTabSelectedListener(
    private val activity: AvatarResultActivity
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let { t ->
            val data = t.customView?.tag as? String
            val scrollFlag = t.tag
            if (scrollFlag == null || scrollFlag != false) {
                if (data != null) {
                    val lm = activity.recyclerView?.layoutManager as? GridLayoutManager
                    if (lm != null) {
                        val items = activity.viewModel.itemsLiveData.value
                        if (items != null) {
                            Logger.d("AvatarResultActivity_tag", "scrollToBottomPositionWithTag $data")
                            var index = -1
                            // This is a linear search, and when no key matches, index stays -1 and
                            // nothing scrolls.
                            for ((i, item) in items.withIndex()) {
                                if (item.getKey() == data) {
                                    index = i
                                    break
                                }
                            }
                            // Each item except the first is placed topMarginAll pixels above the
                            // list's top edge, while index 0 lands flush at the top.
                            val topMarginAll = activity.resources.getDimensionPixelSize(2131165339)
                            if (index >= 0) {
                                // This is set before the scroll because BottomListScrollListener
                                // ignores scroll events while it is true, so this programmatic
                                // scroll does not select a tab by itself.
                                activity.resultShown = true
                                lm.scrollToPositionWithOffset(index, if (index == 0) 0 else -topMarginAll)
                                activity.recyclerView?.post(PostCallbackRunnable(activity, 0))
                            }
                        }
                    }
                }
            }
            t.tag = null
            activity.updateTabStyle(t, true)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        activity.updateTabStyle(tab, false)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
