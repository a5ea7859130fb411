/*
 * Clickable text span that opens the terms of use screen from the given IAP activity, ignoring
 * which widget was tapped.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.ABaseIapActivity
import ai.photo.enhancer.photoclear.pages.f_term.TermsOfUseActivity
import android.text.style.ClickableSpan
import android.view.View

class TermsOfUseSpan(private val activity: ABaseIapActivity) : ClickableSpan() {

    override fun onClick(widget: View) {
        TermsOfUseActivity.open(activity)
    }
}
