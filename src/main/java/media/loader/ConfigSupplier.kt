/*
 * Zero-argument supplier whose result depends on which constructor built it. The TaskSource
 * constructor makes it return a new RestoreRequestTask, and the no-argument constructor makes it
 * read config through IapHelper.
 */
package media.loader

import base.AppContext
import provider.IapHelper
import app.restore.download.RestoreRequestTask
import app.task.TaskSource

class ConfigSupplier : () -> Any {
    val kind: Int

    constructor() {
        kind = 1
    }

    constructor(source: TaskSource) {
        kind = 0
    }

    /**
     * Any kind other than 0 reads config, and the !! throws NullPointerException when
     * AppContext.instance is null.
     */
    override fun invoke(): Any =
        when (kind) {
            0 ->
                RestoreRequestTask()
            else ->
                IapHelper.readConfig(AppContext.instance!!)
        }
}
