/*
 * Holds guide entries and hands them out as an ArrayList.
 */
package app.model2

class HomeGuideListModel(
    @JvmField val homeGuideList: List<HomeGuideModel>
) {
    /**
     * Reuses the list when it already is an ArrayList, otherwise returns a new copy on each read.
     */
    val guideList: ArrayList<HomeGuideModel> get() = homeGuideList as? ArrayList<HomeGuideModel> ?: ArrayList(homeGuideList)
}
