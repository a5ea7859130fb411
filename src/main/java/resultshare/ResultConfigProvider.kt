package resultshare

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import app.avatar.repo.RemoteConfig

/** The remote config the share page reads its switches from. */
class ResultConfigProvider(private val activity: NewResultShareActivity, private val id: Int) : () -> RemoteConfig {
    override fun invoke(): RemoteConfig = RemoteConfig.getInstance()
}
