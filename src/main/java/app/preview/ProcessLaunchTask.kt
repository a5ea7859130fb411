/*
 * Launches RProcess with the mode carried by a SelectionAction for the photo at the activity's
 * current index. It does nothing when that index has no path or showStencilIfEligible returns
 * true.
 */
package app.preview

import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.content.Intent
import app.helper.StencilConfigHelper
import ai.portrait.viewmodel.PhotoSelectionController

/**
 * Forwards the currently-selected image path + the chosen process option to [RProcess].
 */
internal class ProcessLaunchTask(
    private val activity: NewPreviewActivity,
    private val processInfo: PhotoSelectionController.SelectionAction,
) : () -> Unit {

    override fun invoke() {
        // The action must be SelectionAction.Launch.Data; any other subtype throws
        // ClassCastException here.
        val processOption = (processInfo as PhotoSelectionController.SelectionAction.Launch.Data).mode

        val photoPath = activity.processPaths.getOrNull(activity.currentIndex) ?: return
        if (!StencilConfigHelper.showStencilIfEligible(activity)) {
            val intent = Intent(activity, RProcess::class.java).apply {
                putExtra("es_fp", photoPath)
                // Unlike ColorProcessLaunchTask, no eb_iep extra is sent.
                putExtra("ei_em", processOption)
                putExtra("eb_ifp", true)
            }
            activity.startActivityForResult(intent, 273)
        }
    }
}
