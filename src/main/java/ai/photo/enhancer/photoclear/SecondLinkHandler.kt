package ai.photo.enhancer.photoclear

import android.app.Activity
import android.view.View
import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity

/** The second link under a paywall: opens the privacy policy. */
class SecondLinkHandler(private val activity: Activity) : (View) -> Unit {
    override fun invoke(view: View) = PrivacyPolicyActivity.open(activity)
}
