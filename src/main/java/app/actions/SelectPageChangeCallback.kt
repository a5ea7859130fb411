/*
 * Sets hasSelection on the view model when the pager moves from tab 0 to tab 1. The old tab is
 * compared before selectedTab is overwritten.
 */
package app.actions

import ai.photo.enhancer.photoclear.avatar.a_select.SelectActivity
import androidx.viewpager2.widget.ViewPager2

class SelectPageChangeCallback(val activity: SelectActivity) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        if (activity.selectedTab == 0 && position == 1 &&
            activity.viewModel != null
        ) {
            activity.viewModel!!.hasSelection = true
        }
        activity.selectedTab = position
    }
}
