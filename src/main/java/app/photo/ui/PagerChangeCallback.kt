/*
 * Drives a looping ViewPager2. The view model is paused while the pager is moving and resumes at
 * idle. Once the pager settles on a real item, the selected result group is published to the view
 * model.
 */
package app.photo.ui

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import androidx.viewpager2.widget.ViewPager2
import app.avatar.model.AvatarResultGroup

class PagerChangeCallback(
    private val activity: AvatarStyleResultActivity,
    private val pager: ViewPager2
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            activity.viewModel.setPaused(false)
        } else {
            activity.viewModel.setPaused(true)
        }
    }

    override fun onPageSelected(position: Int) {
        // Nothing happens until the activity has a session holder.
        val holder = activity.sessionHolder ?: return
        val list = holder.items
        if (list.size > 1) {
            // Wrap around at the edges of the looping list
            when (pager.currentItem) {
                // With 5 items, landing on 0 jumps to 3 and landing on 4 jumps to 1, without
                // animation. That jump selects a new page, so the publish happens on the later
                // call.
                0 -> {
                    pager.setCurrentItem(list.size - 2, false)
                    return
                }
                list.size - 1 -> {
                    pager.setCurrentItem(1, false)
                    return
                }
            }
        }
        // An out-of-range index publishes nothing.
        val next = list.getOrNull(pager.currentItem) as AvatarResultGroup? ?: return
        activity.viewModel.setSelectedItemLiveData(next)
    }
}
