package app.home

/**
 * 首页卡片条目
 * @param data 卡片数据
 * @param itemType 卡片类型，由 data.resourceType 决定
 */
data class HomeCardEntity(val data: HomeCardItem, override val itemType: Int) : HomeEntity {
    /**
     * resourceType 1 maps to 18 and 3 maps to 19; any other value, including 0, falls back to 14.
     */
    constructor(data: HomeCardItem) : this(data, when (data.resourceType) {
        1 -> 18
        3 -> 19
        else -> 14
    })
}
