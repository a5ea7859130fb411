/*
 * A one-argument function object that, depending on kind, does one of three things: redraws an
 * AnimatedBitmapView, reads active work IDs for a name from a SQLite connection, or confirms a
 * two-photo selection on the album screen. Both the target and the argument are cast inside each
 * branch, so a kind that doesn't match the target's type throws ClassCastException. Any kind other
 * than 0 or 1 takes the album branch.
 */
package app.photoeditor.view

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import ai.portrait.viewmodel.clickConfirm
import ai.portrait.viewmodel.ImagePickerViewModel
import app.sqlite.SqliteConnection
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.Logger

// kind selects which of the bundled callbacks runs for the captured target
class ActionDispatcher(val target: Any, val kind: Int) : (Any?) -> Any? {
    /**
     * Kind 0 and the default branch return Unit; kind 1 returns an ArrayList of IDs.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (target as AnimatedBitmapView).invalidate()
        1 -> {
            val name = target as String
            val db = p1 as SqliteConnection
            val result = ArrayList<String>()
            // Selects work spec IDs whose state is not 2, 3 or 5 and that are listed in workname
            // under the bound name.
            val statement = db.prepare("SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)")
            try {
                statement.bindText(1, name)
                while (statement.step()) {
                    // The `!!` throws if a row's id column is null.
                    result.add(statement.getText(0)!!)
                }
            } finally {
                statement.close()
            }
            result
        }
        else -> {
            val viewModel = (target as AlbumListActivity).viewModel
            if (viewModel != null) {
                val p = viewModel.selectedPaths
                val left = p.getOrNull(0)
                val right = p.getOrNull(1)
                // Both of the first two selected entries must exist and have non-empty paths; with
                // only one photo selected, the call only logs and does nothing else.
                if (left == null || right == null || left.path.isEmpty() || right.path.isEmpty()) {
                    Logger.logBeta("clickConfirm: leftUrlData or rightUrlData is null ,$left->$right")
                } else {
                    val userImageList = viewModel.selectedSet?.userImages
                    // Without user images, the pair is posted straight to previewLive; otherwise
                    // clickConfirm runs on the IO dispatcher in viewModelScope, which cancels it
                    // when the view model is cleared.
                    if (userImageList.isNullOrEmpty()) {
                        Logger.logBeta("clickConfirm:userImages is null")
                        viewModel.previewLive.setValue(ImagePickerViewModel.PreviewData(listOf(left, right), null, null))
                    } else {
                        viewModel.viewModelScope.launch(Dispatchers.IO, block = { viewModel.clickConfirm(left, right, userImageList) })
                    }
                }
            }
            Unit
        }
    }
}
