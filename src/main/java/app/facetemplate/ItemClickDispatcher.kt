/*
 * Forwards an item click and its selection flag to the adapter's fragment, if one is attached.
 */
package app.facetemplate

import app.homestyle.HomeStyleData

class ItemClickDispatcher(
    val flags: HomeAdapter
) {
    fun dispatch(data: HomeStyleData, selected: Boolean) {
        val fragment = flags.fragment ?: return
        (fragment as HomeCallback).onItemClick(data, selected)
    }
}
