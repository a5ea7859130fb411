package actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import app.avatar.repo.RemoteConfig

/**
 * Whether the share page, once its views are set up, shows the pro upsell or the native ad card:
 * only for the face result (resultType 1123341) and only while the remote special-type switch is
 * on (the same test as ActivityCheckFunction's mode 0).
 */
class ShowAdFlagProvider(private val activity: NewResultShareActivity, private val id: Int) : () -> Boolean {
    override fun invoke(): Boolean =
        activity.resultType == 1123341 && RemoteConfig.getInstance().isSpecialTypeEnabled()
}
