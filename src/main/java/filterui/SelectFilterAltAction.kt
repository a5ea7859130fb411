package filterui

import app.model.CropStateManager
import ui.cover.FilterAdapter

/**
 * Same as SelectFilterIndexAction but uses the first state.
 */
internal class SelectFilterAltAction(private val index: Int?) : Function2<FilterAdapter, CropStateManager, Unit> {
    override fun invoke(adapter: FilterAdapter, cropState: CropStateManager) {
        adapter.applyPosition(cropState.getFirstState(), index)
    }
}
