/*
 * Collects, for each position, the item at that index from firstList, secondList and thirdList in
 * order, so the result holds zero to three items.
 */
package app.home

/**
 * 按位置从三个列表取项构建聚合列表，不存在的项跳过
 */
class HomeThreeSectionListBuilder(
    private val firstList: ArrayList<*>,
    private val secondList: ArrayList<*>,
    private val thirdList: List<*>
) : (Int) -> ArrayList<HomeEntity> {
    override fun invoke(position: Int): ArrayList<HomeEntity> {
        val finalList = ArrayList<HomeEntity>()
        (firstList.getOrNull(position) as HomeEntity?)?.let { finalList.add(it) }
        (secondList.getOrNull(position) as HomeEntity?)?.let { finalList.add(it) }
        (thirdList.getOrNull(position) as HomeEntity?)?.let { finalList.add(it) }
        return finalList
    }
}
