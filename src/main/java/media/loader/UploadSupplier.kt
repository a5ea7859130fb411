package media.loader

import app.restore.download.RestoreQueryTask
import app.task.TaskSource

/**
 * Gives the loader its polling step; like the other step suppliers, the source is not read.
 */
class UploadSupplier(source: TaskSource) : () -> Any {
    override fun invoke(): Any = RestoreQueryTask()
}
