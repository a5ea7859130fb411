/*
 * Syncs the activity's tabs with the pager: page 0 selects the first tab, page 1 the second, and
 * every selection then updates the indicator and page state.
 */
package app.credits2

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2

class CreditsPageChangeListener(private val activity: MiroToActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val activity = this.activity
        if (position != 0) {
            if (position == 1) {
                // A null tab view is skipped, and positions above 1 select no tab at all.
                val tv = activity.secondTab.value as AppCompatTextView?
                if (tv != null) {
                    activity.selectTab(tv)
                }
            }
        } else {
            val tv = activity.firstTab.value as AppCompatTextView?
            if (tv != null) {
                activity.selectTab(tv)
            }
        }
        activity.updateIndicator(position)
        activity.refreshPageState()
    }
}
