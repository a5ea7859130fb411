/*
 * Pairs a filter stencil model with its style id, its positions and its selection flag.
 */
package filter.wrapper

import app.model2.FilterStencilData

data class FilterStencilModelWrapper(
    val styleId: String,
    val model: FilterStencilData,
    val styleIndex: Int,
    val index: Int,
    val isSelected: Boolean,
) {
    init {
        val resourceType = model.resourceType
    }
}
