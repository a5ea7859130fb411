/*
 * Clickable text span that opens the terms of use screen from the activity on a tap, ignoring
 * which widget was tapped.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity
import ai.photo.enhancer.photoclear.pages.f_term.TermsOfUseActivity
import android.text.style.ClickableSpan
import android.view.View

class AIapTermsSpan(
    @JvmField val activity: AIapActivity,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        TermsOfUseActivity.Launcher.open(activity)
    }
}
