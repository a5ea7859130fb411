/*
 * Calls the adapter's updateLock with the crop state's first state and the required index.
 */
package filterui

import app.model.CropStateManager
import ui.cover.StencilAdapter as FilterAdapter

internal class SetValueAtIndexAltAction(private val index: Int) : Function2<FilterAdapter, CropStateManager, Unit> {
    override fun invoke(adapter: FilterAdapter, cropState: CropStateManager) {
        adapter.updateLock(cropState.getFirstState(), index)
    }
}
