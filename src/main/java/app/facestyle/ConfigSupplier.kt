/*
 * Builds one of three values picked by kind. Kind 0 gives an ImageUploadTask over the helper's
 * shared repositories, which forces both lazies. Kind 1 touches SharedInstance and returns the
 * VideoFixLoopTask object. Any other kind gives a Boolean flag.
 */
package app.facestyle

import ai.photo.enhancer.photoclear.SharedInstance
import base.AppContext
import app.util.ImageLoader
import adconfig.AdConfigStore
import app.download.VideoFixLoopTask
import app.avatar.repo.RemoteConfig
import app.avatar.task.ImageUploadTask

class ConfigSupplier(private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> ImageUploadTask(
                FaceStyleProcessingHelper.repositoryLazy.value,
                FaceStyleProcessingHelper.styleRepositoryLazy.value
            )

            1 -> {
                SharedInstance.get()
                VideoFixLoopTask
            }

            else -> {
                val ctx = AppContext.instance
                // No context, or an ImageLoader that is not ready, gives true. Otherwise the
                // result is true only when the A/B value, which defaults to "1", equals "1".
                if (ctx == null || !ImageLoader.isReady(ctx)) {
                    true
                } else {
                    RemoteConfig.get()
                    SharedInstance.get()
                    val value = AdConfigStore.getRemoteConfigABTest("v137_show_home_restore_card", "1")
                    value == "1"
                }
            }
        }
    }
}
