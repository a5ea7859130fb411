/*
 * Clickable span used inside the privacy text: tapping it opens PrivacyPolicyActivity, and it
 * draws in a resource color without the default link underline.
 */
package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.PrivacyContentActivity
import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import contextutil.ColorUtils

class PrivacyPolicySpan(val activity: PrivacyContentActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        val policyFlag = PrivacyPolicyActivity.POLICY_FLAG
        // Open policy activity
        PrivacyPolicyActivity.open(activity)
    }

    override fun updateDrawState(ds: TextPaint) {
        // super applies the default link color and underline first, which the next two lines then
        // override.
        super.updateDrawState(ds)
        // Color from resources
        ds.color = ColorUtils.getColor(activity, 2131100930)
        // No underline
        ds.isUnderlineText = false
    }
}
