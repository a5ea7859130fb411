/*
 * Zero-argument supplier whose result depends on kind, usable as a lazy initializer such as
 * DimOverlayLayout's corner radius. source must be the type that kind casts to.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.content.Context
import app.device.ScreenUtils
import app.retouch.tracking.AiRetouchTracker
import app.retouch.tracking.EditorTracker
import app.beautify.panel.AutoOrManualBeautifyPanel
import filterui.FilterResultFragment
import ui.cover.CoverDialog

class ValueSupplier(
    val source: Any,
    val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {

        // 20 dp converted to pixels, as a Float.
        0 -> ScreenUtils.dpToPx((source as DimOverlayLayout).context, 20f).toFloat()

        1 -> {
            val activity = source as FilterResultActivity
            // Either fragment may be null if no fragment carries that tag; the dialog gets both as
            // found.
            val fragment0 = activity.supportFragmentManager.findFragmentByTag("f0") as? FilterResultFragment
            val fragment1 = activity.supportFragmentManager.findFragmentByTag("f1") as? FilterResultFragment
            CoverDialog(activity).apply {
                this.fragment0 = fragment0
                this.fragment1 = fragment1
            }
        }

        2 -> {
            val panel = source as AutoOrManualBeautifyPanel
            val editType = panel.editType

            // That one editType selects the shared AiRetouchTracker; any other builds a new
            // EditorTracker.
            when (editType == 14731230) {
                true -> AiRetouchTracker
                else -> EditorTracker(editType)
            }
        }

        else -> com.inmobi.media.q_2.a(source as Context)
    }
}
