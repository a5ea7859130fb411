package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.view.View
import com.google.android.material.tabs.TabLayout

/** The deferred tab click TabClickHandler runs (the name it uses). */
typealias DeferredTabAction = TabViewHolder

/**
 * Click action of one style tab in the result screen's tab row (ResultClickHandler2): selects the
 * tab at [index] of the row that holds [root]; the row's TabSelectListener then scrolls the list.
 */
class TabViewHolder(val activity: FilterResultActivity, val index: Int, val root: View) : () -> Unit {
    init { root.tag = index } // the group index TabSelectListener scrolls to
    override fun invoke() {
        var parent = root.parent
        while (parent != null && parent !is TabLayout) parent = parent.parent
        (parent as? TabLayout)?.getTabAt(index)?.select()
    }
}
