/*
 * Zero-argument supplier chosen by constructor, like ConfigSupplier. Built with a TaskSource, it
 * returns a new RestoreUploadTask. Otherwise it returns whether the remote config flag equals "1".
 */
package media.loader

import ai.photo.enhancer.photoclear.SharedInstance
import app.avatar.repo.RemoteConfig
import app.restore.download.RestoreUploadTask
import app.task.TaskSource

class StateCheckSupplier : () -> Any {
    val kind: Int

    constructor() {
        kind = 1
    }

    constructor(source: TaskSource) {
        kind = 0
    }

    override fun invoke(): Any =
        when (kind) {
            0 ->
                RestoreUploadTask()
            else -> {
                val config = RemoteConfig.getConfig()
                // the returned instance is not used here
                SharedInstance.getInstance()
                // Any other flag value, including null, yields false.
                config.flag == "1"
            }
        }
}
