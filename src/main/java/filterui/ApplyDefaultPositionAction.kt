/*
 * Passes the crop state's second state and a fixed index of 0 to the adapter's setData.
 */
package filterui

import app.model.CropStateManager
import ui.cover.StencilAdapter as FilterAdapter

internal class ApplyDefaultPositionAction : Function2<FilterAdapter, CropStateManager, Unit> {
    override fun invoke(adapter: FilterAdapter, cropState: CropStateManager) {
        adapter.setData(cropState.getSecondState(), 0)
    }
}
