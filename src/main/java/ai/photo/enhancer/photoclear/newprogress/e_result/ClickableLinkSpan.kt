/*
 * Clickable text span that runs the supplied callback on tap and draws its text underlined, in a
 * link color taken from the owning activity's resources.
 */
package ai.photo.enhancer.photoclear.newprogress.e_result

import ai.photo.enhancer.photoclear.R
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import contextutil.ColorUtils

class ClickableLinkSpan(
    private val callback: () -> Unit,
    private val activity: NewResultShareActivity
) : ClickableSpan() {
    override fun onClick(widget: View) {
        callback()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        ds.color = ColorUtils.getColor(activity, R.color.color_1a73e8)
    }
}
