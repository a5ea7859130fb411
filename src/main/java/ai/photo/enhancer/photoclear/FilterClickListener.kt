package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import app.editfilter.EditFilterAdapter
import app.editfilter.FilterWrapper
import app.media2.ScrollHelper
import editor.action.EffectAction
import kotlinx.coroutines.launch

/** A filter picked in the result editor's strip: the Original card is deselected and the filter applied at its intensity. */
class FilterClickListener(private val activity: ResultEditActivity) : EditFilterAdapter.Listener {
    override fun applyFilter(filter: FilterWrapper, position: Int, delay: Long, immediate: Boolean) {
        activity.setOriginalFilterSelected(false)
        activity.progressSeekBarView?.setProgress((filter.lookupFilter.intensity * 100).toInt())
        activity.launch { activity.editor.applyAction(EffectAction.Filter(filter.lookupFilter.clone(), delay, immediate)) }
    }

    override fun onFilterSelected(position: Int, count: Int) {
        activity.filterRecycler?.let { ScrollHelper.scrollToItemCentered(it, position, count) }
    }
}
