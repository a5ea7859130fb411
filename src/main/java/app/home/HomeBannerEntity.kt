/*
 * Wraps an untyped banner list as one home row of item type 16, hashing the type together with the
 * list.
 */
package app.home

/**
 * Banner 列表条目
 */
data class HomeBannerEntity(val dataList: ArrayList<*>) : HomeEntity {
    override val itemType = 16

    override fun hashCode(): Int = itemType.hashCode() * 31 + dataList.hashCode()

    override fun toString(): String = "HomeBannerEntity(itemType=$itemType, dataList=$dataList)"
}
