/*
 * Handles a tap on one portrait-style tile. A tile whose preview has not finished loading, per the
 * adapter's loadedFlags, only gets a toast. For a loaded tile it does one of two things: it shows
 * the file already produced for that stencil, or it opens a dialog to start processing it, chosen
 * by the stencil's face count. In most cases it then logs view events.
 */
package app.photo.crop

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.hasPendingResult
import android.os.Build
import android.os.Parcelable
import android.view.View
import app.album.ui.IntentCompat
import app.avatar.repo.AnalyticsLogger
import app.home.ProcessData
import app.model.StencilModel
import app.ui.util.ToastHelper
import style.StyleNameUtils

class PortraitItemClickListener(
    val adapter: PortraitResultAdapter,
    val model: StencilModel,
    val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // A missing entry counts as not loaded; the adapter sets true only after Glide delivers
        // the preview for that position.
        val isLoaded = adapter.loadedFlags[position] ?: false
        val holder = adapter.listener
        val activityObj = holder.activity
        activityObj.bottomBarController.setVisible(false)
        if (isLoaded) {
            activityObj.hasPendingResult = false
            activityObj.processingStencil = model
            val portraitModel = activityObj.portraitModel
            if (portraitModel != null) {
                // A non-empty path means this stencil already has an edited or result file, so it
                // is shown directly instead of opening a dialog.
                val cachedLength = portraitModel.getEditedOrResultFilePath(model).length
                if (cachedLength > 0) {
                    activityObj.setStencil(model)
                    val editedPath = portraitModel.getEditedOrResultFilePath(model)
                    activityObj.resultPath = editedPath
                    if (editedPath.length > 0) {
                        activityObj.showPreview(activityObj.resultPath!!, false)
                    }
                    AiPortraitResultActivity.refreshFaceList(activityObj)
                    activityObj.filterStencils(null)
                    activityObj.scrollToTop()
                } else {
                    val currentDialog = activityObj.saveDialog
                    val dialogShowing = currentDialog != null && currentDialog.isShowing
                    // Returning here also skips the analytics below, so nothing is logged for taps
                    // made while the save dialog is open.
                    if (dialogShowing) {
                        return
                    }
                    if (model.faceCount > 1) {
                        // Images come from the activity's own list first, then from the
                        // ProcessData parcelled into the launch intent; if neither yields a list,
                        // an empty one is passed to the dialog.
                        val data = activityObj.userImages ?: run {
                            val intent = activityObj.intent
                            val hasProcessData = intent.hasExtra("bundle_key_process_data")
                            val processData = if (hasProcessData) {
                                // On API 33 and above the lookup goes through the IntentCompat
                                // helper; older releases use the untyped getParcelableExtra with a
                                // safe cast to ProcessData.
                                if (Build.VERSION.SDK_INT >= 33) {
                                    IntentCompat.getProcessData(intent) as ProcessData?
                                } else {
                                    intent.getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData
                                }
                            } else null
                            processData?.userImages
                        }
                        val images = data ?: emptyList()
                        activityObj.showStencilDialog(model, images)
                    } else {
                        val firstImage = portraitModel.uploadFilePaths[0]
                        activityObj.showProcessDialog(model.previewPath, firstImage)
                    }
                }
            }

            val styleTagName = model.stencilTagName
            // These events are logged even when portraitModel is null; they cross 'all' or the tag
            // name with 'all' or the style name, so tag t and style s give ..._all_all, ..._all_s,
            // ..._t_all and ..._t_s.
            AnalyticsLogger.logFaceView("a_face_view_style_all_all")
            AnalyticsLogger.logFaceView("a_face_view_style_all_${StyleNameUtils.getStyleName(model)}")
            AnalyticsLogger.logFaceView("a_face_view_style_${styleTagName}_all")
            AnalyticsLogger.logFaceView("a_face_view_style_${styleTagName}_${StyleNameUtils.getStyleName(model)}")
        } else {
            // Apart from the bottom bar hidden above, a tap on a tile that is not loaded changes
            // no activity state.
            val stringRes = activityObj.getResources().getString(2131952437)
            ToastHelper.showAlternateIconToast(activityObj, stringRes)
        }
    }
}
