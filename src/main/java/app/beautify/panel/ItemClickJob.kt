package app.beautify.panel

import android.view.View
import androidx.datastore.preferences.protobuf.n0_2
import beautify.Tool as EditItem
import app.cache.FaceData
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay

/**
 * Opens [target] for the clicked [item], waiting for the editor's pending task first.
 */
class ItemClickJob(
    val panel: RetouchEditPanel,
    val target: BasePanel,
    val item: EditItem,
) : suspend () -> Unit {

    override suspend fun invoke() {
        // activePanel is set before any suspension, so it is already updated while the editor is
        // awaited.
        panel.activePanel = target
        panel.photoEditor.waitSharedJob()
        // The face detection of the latest step, kept under the step's "face_data" key.
        val task = n0_2.j(panel.photoEditor.editorCore.stepManager.getEditSteps().mapNotNull { it.extras?.get("face_data") as? Deferred<FaceData> })
        // The loading view is shown only when a task exists and has not finished yet.
        val showLoading = task != null && !task.isCompleted
        val items = if (task == null) {
            emptyList()
        } else {
            // A null result gives an empty item list.
            task.await()?.faceList ?: emptyList()
        }
        if (showLoading) {
            panel.loadingView?.stopProgress()
            // Leave the loading view on screen briefly before hiding it
            delay(500L)
            panel.loadingView?.visibility = View.GONE
        }
        // onPanelPause runs on this panel only after the loading view has been dealt with.
        panel.onPanelPause()
        panel.callback.onConfirm()
        val title = panel.context.getString(item.titleRes)
        val selected = panel.resetView?.isSelected == true
        // The arguments pass the selected state of resetView, with false when that view is null.
        target.onPanelCreate(BaseEditPanel.PanelInitData(item.id, title, selected, panel.lastFaceIndex, items))
        target.onPanelResume()
    }
}
