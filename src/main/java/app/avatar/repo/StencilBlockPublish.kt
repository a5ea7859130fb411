package app.avatar.repo

import android.content.ContextWrapper
import app.model.StencilModel
import app.stencil.StencilTagModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Publishes [blocks] as the current stencil data on the main thread; [refresh] marks a reload as pending. */
suspend fun StencilDataRepo.publishBlockData(
    blocks: Map<StencilTagModel, List<StencilModel>>,
    context: ContextWrapper,
    refresh: Boolean
) {
    withContext(Dispatchers.Main) {
        reloadPending = refresh
        blockData.setValue(blocks)
    }
}
