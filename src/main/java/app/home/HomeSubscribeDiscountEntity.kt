package app.home

/**
 * 订阅优惠条目
 */
data class HomeSubscribeDiscountEntity(
    override val itemType: Int = 23
) : HomeEntity
