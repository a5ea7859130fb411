/*
 * Holds one vertical portrait cell for the home list: a StencilModel plus the isForYou flag, under
 * item type 3.
 */
package app.home

import app.model.StencilModel

/**
 * 人像竖向单元格条目
 */
data class HomeAllPortraitsVerticalCellEntity(val data: StencilModel, val isForYou: Boolean) : HomeEntity {
    override val itemType = 3

    override fun hashCode(): Int = (itemType.hashCode() * 31 + data.hashCode()) * 31 + isForYou.hashCode()

    override fun toString(): String =
        "HomeAllPortraitsVerticalCellEntity(itemType=$itemType, data=$data, isForYou=$isForYou)"
}
