package common

import ai.photo.enhancer.photoclear.pages.a_splash.WelcomeActivity
import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import android.view.View

/** The privacy line on the welcome page opens the privacy policy; the welcome page stays. */
class PrivacyClickListener(private val activity: WelcomeActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        PrivacyPolicyActivity.open(activity)
    }
}
