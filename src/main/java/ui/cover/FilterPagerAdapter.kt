/*
 * Serves two FilterResultFragment pages to a ViewPager2. createFragment builds each page with
 * arguments carrying the model's beginTimestamp (0 when no model is set) and the page index. It
 * keeps the page in firstFragment or secondFragment and hands it the listeners set at that moment,
 * so listeners must be assigned before the pager asks for pages. setPageValue and resumePage reach
 * pages only through those references and do nothing for a page not yet created, except that
 * resumePage runs its fallback for page 1. The pageCount property derives 1 or 2 pages from the
 * filter state, while getItemCount stays at 2.
 */
package ui.cover

import ai.photo.enhancer.photoclear.filters.result.FilterPageUpdater
import ai.photo.enhancer.photoclear.filters.result.FilterResultItemListener
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.model.CropStateManager
import filterui.FilterResultFragment

class FilterPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    var filterValue: CropStateManager? = null

    var firstFragment: FilterResultFragment? = null
    var secondFragment: FilterResultFragment? = null

    var filterFlow: FilterResultItemListener? = null
    var filterListener: FilterPageUpdater? = null

    override fun getItemCount(): Int = 2

    fun getPageCount(): Int = itemCount

    /**
     * A newer fragment for the same position replaces the stored reference.
     */
    override fun createFragment(position: Int): Fragment {
        val mFilterValue = filterValue
        val mLong = mFilterValue?.filterModel?.beginTimestamp ?: 0L

        val filterResultFragment = FilterResultFragment()
        val bundle = Bundle()
        bundle.putLong("bdkl_mt", mLong)
        // Any position other than 1 is passed to the fragment as index 0.
        bundle.putInt("bdkl_i", if (position == 1) 1 else 0)
        filterResultFragment.arguments = bundle
        if (position == 0) {
            firstFragment = filterResultFragment
        } else if (position == 1) {
            secondFragment = filterResultFragment
        }
        filterFlow?.let { filterResultFragment.filterFlow = it }
        filterListener?.let { filterResultFragment.filterListener = it }

        return filterResultFragment
    }

    /**
     * The JvmName keeps this getter from clashing with getPageCount(). It gives 2 when the
     * group-two JSON content is non-empty or the second state is complete. For example, empty
     * content and an incomplete second state give 1.
     */
    @get:JvmName("getPageCountValue") val pageCount: Int
        get() {
            val per = filterValue?.filterModel?.groupTwoResultJsonArrayContent
            val hasSplit = per != null && (per.length > 0)

            val second = filterValue?.getSecondState()
            val octets = second != null && second.isComplete
            val count = if (hasSplit || octets) 2 else 1
            return count
        }

    fun setPageValue(index: Int, state: Int?) {
        if (index == 0) {
            firstFragment?.applyFilterWithValue(0, state)
        } else if (index == 1) {
            secondFragment?.applyFilterWithValue(1, state)
        }
    }

    /**
     * needResume stands in for page 1 only while its fragment is missing; page 0 has no fallback.
     */
    fun resumePage(page: Int, needResume: () -> Unit) {
        if (page == 0) {
            firstFragment?.refreshSelection()
        } else if (page == 1) {
            val second = secondFragment
            if (second != null) {
                second.refreshSelection()
            } else {
                needResume.invoke()
            }
        }
    }
}
