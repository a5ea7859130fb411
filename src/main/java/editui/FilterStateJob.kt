package editui

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import editcore.StoreState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlin.coroutines.Continuation

/**
 * Collects the edit store for the screen's life: a Ready state marks its filter selected in the
 * filter list (Original when its index is below 0).
 */
class FilterStateJob(
    private val activity: PhotoEditActivity,
    private val continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.editStore.state.collectLatest { state ->
            if (state !is StoreState.Ready) return@collectLatest
            activity.setOriginalFilterSelected(state.selectedIndex < 0)
            val adapter = activity.toolItems ?: return@collectLatest
            if (adapter.selectedPosition != state.selectedIndex) {
                adapter.selectedPosition = state.selectedIndex
                adapter.selectedItem = activity.filterItems.getOrNull(state.selectedIndex)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
