package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import rewardvariant.RewardVariantFlag

/** The reward-variant flag the save logs carry (Y/N). */
class FeatureFlagInitializer(private val activity: ResultEditActivity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = RewardVariantFlag(activity, kind).invoke()
}
