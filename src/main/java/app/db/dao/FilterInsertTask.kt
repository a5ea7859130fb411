/*
 * Holds two jobs in one function object, chosen by control. 0 inserts the FilterModel held in
 * toolbar through the FilterModelDao held in activity, then returns what insertAndReturnId gives.
 * Any other value passes a StyleConfigBundle to a HomeFragment. The constructor slots are reused
 * by both branches, so what their types must be depends on control.
 */
package app.db.dao

import app.home.HomeFragment
import app.model.FilterModel
import app.model2.FilterResourceData
import app.model2.StyleConfigBundle
import androidx.sqlite.SQLiteConnection as SqlConnection

class FilterInsertTask(
    control: Int,
    activity: Any?,
    toolbar: Any?
) : (Any?) -> Any? {
    val control: Int = control

    val activity: Any? = activity

    val toolbar: Any? = toolbar

    override operator fun invoke(p0: Any?): Any? {
        return when (this.control) {
            0 -> {
                val db = p0 as SqlConnection
                (activity as FilterModelDao).insertAdapter.insertAndReturnId(db, (toolbar as FilterModel))
            }

            else -> {
                val snapshot = p0 as StyleConfigBundle?
                if (activity != snapshot) {
                    val homeRes: FilterResourceData? = snapshot?.homeResource
                    // Only the keys of coverPool are passed on. Their order is whatever the map
                    // yields.
                    val coverPool: List<String> = snapshot?.coverPool?.keys?.toList() ?: emptyList<String>()
                    (toolbar as HomeFragment).setToolsData(homeRes, coverPool)
                }
                Unit
            }
        }
    }
}
