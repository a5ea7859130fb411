/*
 * Clickable text span that opens the privacy policy screen from the activity on a tap, ignoring
 * which widget was tapped.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity
import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import android.text.style.ClickableSpan
import android.view.View

class AIapPrivacySpan(
    @JvmField val activity: AIapActivity,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        PrivacyPolicyActivity.Launcher.open(activity)
    }
}
