package actions

import app.model.CropStateManager
import ui.cover.StencilAdapter

/**
 * Shows a crop state's results in the adapter at position 0: kind 1 uses the first state (the
 * counterpart of filterui.ApplyDefaultPositionAction, which uses the second), other kinds the
 * second.
 */
class ApplyPositionAction(private val kind: Int) : Function2<StencilAdapter, CropStateManager, Unit> {
    override fun invoke(adapter: StencilAdapter, cropState: CropStateManager) {
        val state = if (kind == 1) cropState.getFirstState() else cropState.getSecondState()
        adapter.setData(state, 0)
    }
}
