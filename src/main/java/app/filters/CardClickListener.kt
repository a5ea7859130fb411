package app.filters

import ai.photo.enhancer.photoclear.filters.FiltersListActivity
import android.view.View

/**
 * The card fills its category tab, so a tap on it selects that tab right away (smooth scroll to
 * the category, no deferred layout pass).
 */
class CardClickListener(
    private val activity: FiltersListActivity,
    private val index: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.selectTabAt(index, true, false)
    }
}
