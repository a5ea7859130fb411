package resultstyle

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import app.avatar.repo.RemoteConfig

/** Layout B of the result page: a result button beside the view button. */
class ResultStyleFlag(private val activity: NewResultShowActivity, private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = RemoteConfig.getInstance().isResultStyleB()
}
