package faceadapter

import app.model.StencilModel

/**
 * One stencil in the portrait result's face list; [needsGenerate] is true while no result has been
 * made with it yet. Items already generated sort first.
 */
class FaceItem(val stencil: StencilModel, var needsGenerate: Boolean) {
    val sortKey: Int get() = if (needsGenerate) 1 else 0
}
