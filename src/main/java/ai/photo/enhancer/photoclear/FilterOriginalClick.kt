/*
 * Handles a tap on the Original card: marks it selected, clears all applied flags and the strip's
 * selection, redraws, then applies the first item's filter at once.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import editor.action.EffectAction
import kotlinx.coroutines.launch
import android.view.View

/** The Original card: drops the chosen filter. */
class FilterOriginalClick(private val activity: ResultEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.setOriginalFilterSelected(true)
        val adapter = activity.filterAdapter ?: return
        for (item in adapter.items) item.applied = false
        adapter.selectedItem = null
        adapter.selectedPosition = -1
        adapter.notifyDataSetChanged()
        // Item 0 is used as the unfiltered entry; an empty list stops here, after the selection is
        // already cleared.
        val original = adapter.items.firstOrNull() ?: return
        activity.launch { activity.editor.applyAction(EffectAction.Filter(original.lookupFilter.clone(), 0L, true)) }
    }
}
