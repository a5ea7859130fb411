package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import filter.wrapper.FilterStencilModelWrapper

/**
 * Posted to the filter result's cover list; [kind] 0 scrolls the list so [item], the cover just
 * selected on first load, is in view once the list has laid out.
 */
class TabScrollRunnable(
    private val kind: Int,
    private val activity: FilterResultActivity,
    private val item: FilterStencilModelWrapper,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val index = activity.coverManager?.items?.indexOf(item) ?: -1
                if (index >= 0) {
                    activity.recyclerView?.scrollToPosition(index)
                }
            }
        }
    }
}
