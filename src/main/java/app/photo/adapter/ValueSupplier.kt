/*
 * Supplies a value by kind: 0 reads the default bottom-sheet height in pixels from a View
 * receiver, and any other kind reads the process type extra from a NewPreviewActivity receiver.
 */
package app.photo.adapter

import ai.photo.enhancer.photoclear.R

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.view.KeyEvent
import android.view.View
import hashing.HashCombiner as Diagnostics

class ValueSupplier(
    private val receiver: KeyEvent.Callback,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> (receiver as View).context.resources.getDimensionPixelSize(R.dimen.bottom_sheet_default_height)

            else -> {
                // A missing extra gives 404, which falls below the accepted range and is reported;
                // out-of-range values are still returned.
                val v = (receiver as NewPreviewActivity).intent.getIntExtra("extra_data_process_type", 404)
                if (v < 1023341 || v > 9434123) {
                    Diagnostics.report(v, "There's something wrong, processType is ", " can't found")
                }
                v
            }
        }
    }
}
