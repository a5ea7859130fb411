package resultshare

import ai.photo.enhancer.photoclear.AdPolicy
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity

/**
 * Whether the share page may offer ads for its watermark (the remove-watermark bars, the pro banner
 * and the reward-ad preload): the ad policy allows ads for this user.
 */
class NativeAdFlagProvider(private val activity: NewResultShareActivity, private val id: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        AdPolicy.refresh()
        return AdPolicy.canShow(activity)
    }
}
