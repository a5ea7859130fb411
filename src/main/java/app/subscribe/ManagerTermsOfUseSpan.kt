/*
 * Makes a span of text in SubManagerActivity open the terms-of-use screen when tapped.
 */
package app.subscribe

import ai.photo.enhancer.photoclear.pages.f_term.TermsOfUseActivity
import ai.photo.enhancer.photoclear.pages.sub.SubManagerActivity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class ManagerTermsOfUseSpan(
    private val activity: SubManagerActivity
) : ClickableSpan() {
    override fun onClick(widget: View) {
        TermsOfUseActivity.Launcher.open(activity)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base call applies the link color and underline; clearing the underline afterwards
        // leaves only the color.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
