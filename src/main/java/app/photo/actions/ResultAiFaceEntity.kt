/*
 * A result-list item of type 4 that wraps a StencilModel.
 */
package app.photo.actions

import app.model.StencilModel

data class ResultAiFaceEntity(
    val data: StencilModel
) : ResultItem {
    override val itemType: Int
        get() = 4

    /**
     * The hash is data.hashCode() plus 4 * 31, that is data.hashCode() + 124.
     */
    override fun hashCode(): Int = data.hashCode() + itemType.hashCode() * 31

    override fun toString(): String = "ResultAiFaceEntity(itemType=$itemType, data=$data)"

    val faceData: StencilModel get() = data
}
