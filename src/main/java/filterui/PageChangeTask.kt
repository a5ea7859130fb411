package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity

/**
 * The work of a page switch on the filter result page (posted by PagerPageChangeListener): the
 * page's result group becomes the current filter item, and the page's fragment sends its
 * selection again, which puts the selected result on the card.
 */
class PageChangeTask(private val activity: FilterResultActivity, private val position: Int) : Runnable {
    override fun run() {
        val record = activity.filterModel
        // Page 0 lists the first group (ApplyPositionAction(1)), page 1 the second.
        activity.currentFilterItem = if (position == 1) record?.getSecondState() else record?.getFirstState()
        // Page 1 whose fragment is not made yet has no selection to show.
        activity.pagerAdapter.resumePage(position) { activity.resetCurrentPageState() }
    }
}
