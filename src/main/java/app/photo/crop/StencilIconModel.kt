/*
 * Pairs a stencil with a mutable lock flag read by StencilAdapter.
 */
package app.photo.crop

import app.model.StencilModel

data class StencilIconModel(
    val model: StencilModel,
    var isLocked: Boolean,
)
