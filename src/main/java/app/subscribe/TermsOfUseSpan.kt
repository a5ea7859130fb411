/*
 * Makes a span of text in SubInfoActivity open the terms-of-use screen, drawn underlined in a
 * fixed color instead of the default link color.
 */
package app.subscribe

import ai.photo.enhancer.photoclear.pages.f_term.TermsOfUseActivity
import ai.photo.enhancer.photoclear.pages.sub.SubInfoActivity
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class TermsOfUseSpan(
    private val activity: SubInfoActivity
) : ClickableSpan() {
    override fun onClick(widget: View) {
        TermsOfUseActivity.Launcher.open(activity)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#AAA8B2")
        ds.isUnderlineText = true
    }
}
