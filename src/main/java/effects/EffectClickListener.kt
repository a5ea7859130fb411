package effects

import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import android.app.Activity
import android.view.View

/** A tap on a settings row; kind 2 is the privacy-policy row, which opens the policy page. */
class EffectClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> PrivacyPolicyActivity.PolicyLauncher.openPolicy(activity)
        }
    }
}
