/*
 * Clickable text span that opens the privacy policy screen from the given IAP activity; the tapped
 * widget is ignored.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.ABaseIapActivity
import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import android.text.style.ClickableSpan
import android.view.View

class PrivacyPolicySpan(private val activity: ABaseIapActivity) : ClickableSpan() {

    override fun onClick(widget: View) {
        PrivacyPolicyActivity.open(activity)
    }
}
