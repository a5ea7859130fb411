/*
 * Picks one of four actions by caseIndex: opening the video list from the result page, showing a
 * deferred retouch tool, making a static call on we_2, or reading a ZoomImageView's rendering
 * rectangle. Cases 0 and 1 return Unit; the others return the value they get.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.RAiVideoList
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.content.Intent
import com.inmobi.media.we_2
import kotlin.Function0
import app.beautify.panel.ResultParams
import app.beautify.panel.RetouchEditPanel
import ui.drawing.ZoomImageView

class MixedActionTask(@JvmField val receiver: Any, @JvmField val caseIndex: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val b = receiver
        when (caseIndex) {
            0 -> {
                val activity = b as NewResultShareActivity
                // 1. Navigate to the Video List module
                val intent = Intent(activity, RAiVideoList::class.java)
                intent.putExtra("ei_so", 1004)
                activity.startActivity(intent)
                activity.closeScreen()
                return Unit
            }

            1    -> {
                val params = b as RetouchEditPanel
                // pendingTool is cleared before showTool so the tool is shown only once; a null
                // pendingTool does nothing.
                val c_ = params.pendingTool
                if (c_ != null) {
                    params.pendingTool = null
                    params.showTool(c_)
                }
                return Unit
            }

            2    -> return we_2.b(b as we_2)

            else -> return (b as ZoomImageView).bitmapRenderingRectF
        }
    }
}
