/*
 * Forwards each page selection to PageChangeTask, posting it to the pager's queue so it runs after
 * this callback returns rather than inside it.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import androidx.viewpager2.widget.ViewPager2

class PagerPageChangeListener(
    private val pager: ViewPager2,
    private val activity: FilterResultActivity
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        pager.post(PageChangeTask(activity, position))
    }
}
