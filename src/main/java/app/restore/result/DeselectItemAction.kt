/*
 * Clears the selected flag on each item it is invoked with, except the item at selectedIndex and
 * any index at or beyond the holder's item count.
 */
package app.restore.result

import ai.photo.enhancer.photoclear.restore.c_result.ResultAdapter
import app.model.RestoreResultModel

class DeselectItemAction(private val selectedIndex: Int, private val itemsHolder: ResultAdapter) : (RestoreResultModel, Int) -> Unit {

    override fun invoke(selectedItem: RestoreResultModel, index: Int) {
        if (index != selectedIndex && index < itemsHolder.getItems().size) {
            selectedItem.setSelected(false)
        }
    }
}
