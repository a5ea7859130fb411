/*
 * Keeps a tab pager's tab styling, analytics and filter in step with the page. A drag marks the
 * pending source as a swipe, and selecting a page restyles its tab and logs tab events once per
 * pending source. When scrolling settles, the page's filter is pushed into the view model.
 */
package app.credits2

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToListActivity
import androidx.viewpager2.widget.ViewPager2
import app.credits.work.MiroToListViewModel
import app.text2.track

class CreditsPageChangeListener2(private val activity: MiroToListActivity) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val view = activity.tabViews[position]
        if (view != null) {
            activity.updateTabStyles(view)
        }
        val source = activity.source ?: return
        // Clearing it means later selections log nothing until a new source is set.
        activity.source = null
        val index = when (position) {
            1 -> "used"
            2 -> "recived"
            else -> "allcredit"
        }
        "credits_detail_tab_${index}_${source}".track()
        "credits_detail_tab_${index}_all".track()
        "credits_detail_tab_all_${source}".track()
        "credits_detail_tab_all_all".track()
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            activity.source = "swipe"
        }
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            activity.viewPager?.let { viewPager ->
                val filter =
                    MiroToListViewModel.CreditsFilter.entries.getOrNull(viewPager.currentItem)
                // Pages past the end of the filter list leave the filter unchanged.
                filter?.let { activity.viewModel.filterState.value = filter }
            }
        }
    }
}
