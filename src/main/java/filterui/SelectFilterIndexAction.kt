/*
 * Calls the adapter's setData with the crop state's second state and the given, possibly null,
 * index.
 */
package filterui

import app.model.CropStateManager
import ui.cover.StencilAdapter as FilterAdapter

internal class SelectFilterIndexAction(private val index: Int?) : Function2<FilterAdapter, CropStateManager, Unit> {
    override fun invoke(adapter: FilterAdapter, cropState: CropStateManager) {
        adapter.setData(cropState.getSecondState(), index)
    }
}
