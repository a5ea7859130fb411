/*
 * Home list cell wrapping filter stencil data, whose item type depends on the resource type.
 */
package app.home

import app.model2.FilterStencilData

data class HomeAllFilterVerticalCellEntity(
    val styleId: String,
    val data: FilterStencilData,
    override val itemType: Int = if (data.resourceType == 2) {
        15
    } else {
        17
    }
) : HomeEntity {

    fun itemType(): Int {
        return itemType
    }
}
