package editui

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import editcore.StoreState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlin.coroutines.Continuation

/**
 * Follows the edit history for the screen's life: when the current step is a filter step, the
 * store's selection becomes that filter (by name), so undo and redo move the filter list too.
 */
class FilterSelectionJob(
    private val activity: PhotoEditActivity,
    private val continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.photoEditor.editorCore.editHistory.currentStepState.collectLatest { step ->
            val current = activity.editStore.state.value as? StoreState.Ready ?: return@collectLatest
            val lookup = step.getLookup()?.lookupFilter
            val index = if (lookup == null) -1 else activity.filterItems.indexOfFirst { it.lookupFilter.name == lookup.name }
            activity.editStore.update(current.copy(selectedIndex = index, filterName = lookup?.name ?: ""))
        }
    }
}
