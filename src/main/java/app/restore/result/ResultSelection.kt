package app.restore.result

import app.model.RestoreResultModel

/** Marks the result selected or not. */
fun RestoreResultModel.setSelected(selected: Boolean) {
    isSelected = selected
}
