/*
 * Wraps an AiToolsEntity list as one horizontal tools row of item type 13; the hash mixes the type
 * and the list.
 */
package app.home

/**
 * 工具横向列表条目
 */
data class HomeAllToolsHorizontalEntity(val dataList: List<AiToolsEntity>) : HomeEntity {
    override val itemType = 13

    override fun hashCode(): Int = itemType.hashCode() * 31 + dataList.hashCode()

    override fun toString(): String = "HomeAllToolsHorizontalEntity(itemType=$itemType, dataList=$dataList)"
}
