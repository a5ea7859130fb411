/*
 * Republishes the current stencil block data through the repo's filter, using copied lists and the
 * pending-reload flag.
 */
package app.avatar.repo

import android.content.ContextWrapper
import app.stencil.StencilTagModel
import app.model.StencilModel

suspend fun notifyBlockChange(owner: ContextWrapper) {
    // Does nothing when no data is loaded yet.
    val snapshot = StencilDataRepo.blockData.value ?: return
    val tagged = LinkedHashMap<StencilTagModel, List<StencilModel>>()
    for ((tag, list) in snapshot) tagged[tag] = list.toMutableList()
    StencilDataRepo.applyBlockFilter(owner, tagged, StencilDataRepo.reloadPending)
}
