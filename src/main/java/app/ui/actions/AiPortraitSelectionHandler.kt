/*
 * Decides which unlock dialog to show for a clicked stencil. A stencil with multiple faces gets
 * the face dialog with the user's images, and any other stencil gets the single dialog with its
 * preview and the first upload path.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.os.Build
import android.os.Parcelable
import app.album.ui.IntentCompat
import app.home.ProcessData
import app.home.UserProcessImage
import app.model.AiPortraitModel
import app.model.StencilModel

/**
 * Handles a stencil click on the AI Portrait result page.
 */
class AiPortraitSelectionHandler(
    val activity: AiPortraitResultActivity
) : Function2<AiPortraitModel, StencilModel, Unit> {
    override fun invoke(aiPortraitModel: AiPortraitModel, clickedStencil: StencilModel) {
        if (clickedStencil.hasMultipleFaces()) {
            // The activity's cached list wins. Otherwise the images are read again from the launch
            // intent on each click, since the loaded list is not stored back.
            val currentList = activity.userImages ?: loadUserImages()

            activity.showFaceUnlockDialog(
                clickedStencil,
                currentList ?: emptyList()
            )
        } else {
            // uploadFilePaths must hold at least one entry, or get(0) throws.
            val uploadFilePath = aiPortraitModel.uploadFilePaths.get(0)
            activity.showUnlockDialog(clickedStencil.previewPath, uploadFilePath)
        }
    }

    private fun loadUserImages(): List<UserProcessImage>? {
        val intent = activity.intent
        // A missing extra, or one of another type, yields null, which the caller turns into an
        // empty list.
        val processData: ProcessData? = if (intent.hasExtra("bundle_key_process_data")) {
            if (Build.VERSION.SDK_INT >= 33) {
                IntentCompat.getProcessData(intent) as ProcessData?
            } else {
                intent.getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData
            }
        } else {
            null
        }
        return processData?.userImages
    }
}
