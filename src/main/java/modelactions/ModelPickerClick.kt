package modelactions

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import android.view.View
import app.brarelor.callbacks.ModelSelectionCallback
import brarelor.ui.ResolutionDialog

/**
 * Click on the editor's model bar (kind 2): opens the model / resolution / ratio sheet, built once
 * and kept on the activity, filled with the current choice.
 */
class ModelPickerClick(val target: Any, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val activity = target as BrareLorActivity
        val dialog = activity.modelDialog ?: ResolutionDialog(activity, ModelSelectionCallback(activity)).also {
            it.initContent()
            activity.modelDialog = it
        }
        dialog.bindPageInfo(activity.currentPicInfo)
        dialog.show()
    }
}
