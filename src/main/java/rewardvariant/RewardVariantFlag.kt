package rewardvariant

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import app.avatar.repo.RemoteConfig

/** The reward experiment's variant ("Y" in the save events). */
class RewardVariantFlag(private val activity: android.app.Activity, private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = RemoteConfig.getInstance().isRewardVariant()
}
