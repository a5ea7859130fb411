/*
 * Starts full processing of the selected photos. It requires a selection for every photo, exports
 * the selected images, stores a save entry per photo in a wait-save repository, and launches the
 * process action with the stencil model unless the stencil helper shows a stencil. Without a
 * stencil model it still exports and stores save data but launches nothing.
 */
package app.preview

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.os.Build
import android.os.Parcelable
import app.avatar.repo.WaitSaveRepo
import app.helper.StencilConfigHelper
import app.home.ProcessData
import app.home.UserProcessImage
import app.process2.LaunchFilesProcessAction
import app.model.StencilModel
import app.save.SaveModelFactory
import app.ui.util.ToastHelper
import preview.FaceCropCallback as SelectionCallback

class ProcessStartCoroutine(private val activity: NewPreviewActivity) {

    suspend operator fun invoke() {
        // When the controller's photo count differs from the number of face models, the user gets
        // a toast and nothing is exported.
        if (activity.selectionController.photoCount != activity.faceModels.size) {
            val message = activity.getString(R.string.please_select_at_least_one_item)
            ToastHelper.showAlternateIconToast(activity, message)
            return
        }
        val whiteNewImagePath: List<String?> =
            activity.selectionController.exportImages(
                activity.drawableCache,
                activity.photoPaths,
                activity.faceModels,
                SelectionCallback(activity),
                activity
            )
        var accessPermission: ProcessData? = null
        val waitSaveElements = ArrayList<WaitSaveRepo.WaitSaveModel>()
        // Face models are matched to paths by index; a path with no face model at that index
        // passes a null bounding box.
        activity.photoPaths.forEachIndexed { index, path ->
            val face = activity.faceModels.getOrNull(index)
            SaveModelFactory.create(path, face?.boundingBox) { waitSaveElements.add(it) }
        }
        val sessionId: String? =
            if (waitSaveElements.isNotEmpty()) {
                if (activity.waitSaveRepo == null) {
                    // The repository is created on first use and kept on the activity for later
                    // calls.
                    activity.waitSaveRepo = WaitSaveRepo(activity)
                }
                val repo = activity.waitSaveRepo
                repo?.setWaitSaveData(waitSaveElements)
            } else {
                null
            }
        val layoutId: StencilModel? = activity.stencilModelLazy.value
        if (layoutId != null) {
            val videoElements = whiteNewImagePath.filterNotNull()
            val positionIndex = activity.selectionController.photoPathList
            val resultVideo: List<UserProcessImage> =
                positionIndex.map { UserProcessImage(it, "") }
            val intent = activity.intent
            if (intent.hasExtra("bundle_key_process_data")) {
                // API 33 and later use the typed overload; older versions read the extra untyped
                // and cast it, giving null when it is not ProcessData.
                accessPermission = if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableExtra("bundle_key_process_data", ProcessData::class.java)
                } else {
                    intent.getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData
                }
            }
            // Falls back to -1 when no process data was read from the intent.
            val videoId: Long = accessPermission?.beginTimestamp ?: -1L
            val updateHandler: Boolean = activity.isEditMode()
            val launcher =
                LaunchFilesProcessAction(
                    layoutId,
                    videoId,
                    videoElements,
                    resultVideo,
                    activity,
                    updateHandler,
                    sessionId
                )
            if (!StencilConfigHelper.showStencilIfEligible(activity)) {
                launcher.invoke()
            }
        }
    }
}
