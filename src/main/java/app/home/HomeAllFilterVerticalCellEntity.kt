package app.home

import app.model2.FilterStencilData

data class HomeAllFilterVerticalCellEntity(
    val styleId: String,
    val data: FilterStencilData,
    private val itemType: Int = if (data.resourceType == 2) {
        15
    } else {
        17
    }
) : HomeEntity {

    override fun getItemType(): Int {
        return itemType
    }
}
