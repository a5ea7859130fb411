package core

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import app.avatar.repo.RemoteConfig

/** Whether the compare guide shows on every result, not only the first of a feature. */
class CompareGuideFlag(private val activity: NewResultShowActivity, private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = RemoteConfig.getInstance().isCompareGuideForced()
}
