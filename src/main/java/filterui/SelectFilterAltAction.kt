/*
 * Calls the adapter's setData with the crop state's first state and the given, possibly null,
 * index.
 */
package filterui

import app.model.CropStateManager
import ui.cover.StencilAdapter as FilterAdapter

internal class SelectFilterAltAction(private val index: Int?) : Function2<FilterAdapter, CropStateManager, Unit> {
    override fun invoke(adapter: FilterAdapter, cropState: CropStateManager) {
        adapter.setData(cropState.getFirstState(), index)
    }
}
