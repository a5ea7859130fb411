package media.loader

import app.restore.download.RestoreDownloadTask
import app.task.TaskSource

/**
 * Gives the loader its download step; like the other step suppliers, the source is not read.
 */
class Combiner(source: TaskSource) : () -> Any {
    override fun invoke(): Any = RestoreDownloadTask()
}
