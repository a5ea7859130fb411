package savehint

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import app.avatar.repo.RemoteConfig

/** Whether the save tip is shown whatever the user's history. */
class SaveHintFlag(private val activity: NewResultShowActivity, private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = RemoteConfig.getInstance().isSaveHintOn()
}
