/*
 * Titled group of HomeStyleData items with an optional icon path; the item list is mutable.
 */
package app.homestyle

data class HomeStyleDataList(
    val from: Int,
    val id: String,
    val title: String,
    val iconPath: String?,
    val dataList: ArrayList<HomeStyleData>
)
