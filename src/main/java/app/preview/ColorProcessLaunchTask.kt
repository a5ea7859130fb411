/*
 * Launches RProcess for the photo at the activity's current index with the fixed mode 9434123, the
 * value PreviewCropClickListener labels "col". Nothing starts when that index has no path or when
 * showStencilIfEligible returns true.
 */
package app.preview

import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.content.Intent
import app.helper.StencilConfigHelper

/**
 * Forwards the currently-selected image path + the color-photo process option to [RProcess].
 */
internal class ColorProcessLaunchTask(
    private val activity: NewPreviewActivity,
) : () -> Unit {

    override fun invoke() {
        val photoPath = activity.processPaths.getOrNull(activity.currentIndex) ?: return
        if (!StencilConfigHelper.showStencilIfEligible(activity)) {
            val intent = Intent(activity, RProcess::class.java).apply {
                putExtra("es_fp", photoPath)
                putExtra("ei_em", 9434123)
                putExtra("eb_iep", false)
                putExtra("eb_ifp", true)
            }
            // Request code 273 is the same one ProcessLaunchTask uses.
            activity.startActivityForResult(intent, 273)
        }
    }
}
