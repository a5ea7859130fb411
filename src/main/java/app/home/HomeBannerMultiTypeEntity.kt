/*
 * One banner row of item type 25, pairing an AiToolsEntity list with an untyped data list.
 */
package app.home

/**
 * Banner 多类型条目：工具列表 + 数据列表
 */
data class HomeBannerMultiTypeEntity(
    val toolsList: List<AiToolsEntity>,
    val dataList: List<*>
) : HomeEntity {
    override val itemType = 25

    /**
     * Folds the type, the tools and the data in that order, multiplying by 31 between steps.
     */
    override fun hashCode(): Int =
        (itemType.hashCode() * 31 + toolsList.hashCode()) * 31 + dataList.hashCode()

    override fun toString(): String =
        "HomeBannerMultiTypeEntity(itemType=$itemType, toolsList=$toolsList, dataList=$dataList)"
}
