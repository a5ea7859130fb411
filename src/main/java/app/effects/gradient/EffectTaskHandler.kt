package app.effects.gradient

import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.content.Intent
import app.helper.StencilConfigHelper

/**
 * Task the preview page runs once its purchase gate lets a process through; [kind] 3 starts the
 * filter process (mode 2134523) on the selected photo, the same launch the page makes when it is ready.
 */
class EffectTaskHandler(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            3 -> {
                val activity = target as NewPreviewActivity
                val imagePath = activity.photoPaths.getOrNull(activity.currentIndex) ?: return
                if (!StencilConfigHelper.isProcessRunning(activity)) {
                    val intent = Intent(activity, RProcess::class.java)
                        .putExtra("es_fp", imagePath)
                        .putExtra("ei_em", 2134523)
                        .putExtra("eb_iep", true)
                        .putExtra("eb_ifp", true)
                        .putExtra("ei_eppo", activity.processPosition())
                    activity.startActivityForResult(intent, 273)
                }
            }
        }
    }
}
