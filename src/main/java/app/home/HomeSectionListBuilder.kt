/*
 * Collects, for one position, the item at that index in firstSection, secondSection and, if
 * non-null, thirdSection, in that order.
 */
package app.home

/**
 * 按位置从各分组取项构建聚合列表，不存在的项跳过
 */
class HomeSectionListBuilder(
    private val secondSection: ArrayList<*>,
    private val thirdSection: ArrayList<HomeMutStyleEntity>?,
    private val firstSection: List<*>
) : (Int) -> ArrayList<HomeEntity> {
    override fun invoke(
        position: Int,
    ): ArrayList<HomeEntity> {
        // For example, sizes 3, 1 and null at position 2 give one item.
        val finalList = ArrayList<HomeEntity>()
        val first = position
        (firstSection.getOrNull(first) as HomeEntity?)?.let { finalList.add(it) }
        val second = position
        (secondSection.getOrNull(second) as HomeEntity?)?.let { finalList.add(it) }
        thirdSection?.let {
            val third = position
            it.getOrNull(third)?.let { item -> finalList.add(item) }
        }
        return finalList
    }
}
