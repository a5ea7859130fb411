/*
 * For kind 0, opens the privacy policy from the target activity and returns Unit. Any other kind
 * returns Jc_2.e on the argument as an InMobiNative.
 */
package app.tasks3

import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import androidx.fragment.app.FragmentActivity
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Jc_2

class PolicyClickHandler(
    private val target: Any,
    private val kind: Int
) : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? = when (kind) {
        0 -> {
            PrivacyPolicyActivity.PolicyLauncher.openPolicy(target as FragmentActivity)
            Unit
        }
        else -> Jc_2.e(target as Jc_2, p1 as InMobiNative)
    }
}
