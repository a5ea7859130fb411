package app.gartavo

import app.media.model.TransformMediaModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The enqueue step of the video fix process: the media is stored as a new task at status 0, and
 * with autoStart the stored tasks are run at once.
 */
class PhotoStorage(
    private val mediaModel: TransformMediaModel,
    private val autoStart: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val process = VideoFixTaskProcess
        withContext(Dispatchers.IO) {
            process.secondaryDataRepo?.dao?.insert(process.buildTaskModel(mediaModel, 0))
        }
        process.pendingEnqueue = false
        if (autoStart) {
            process.start()
        }
    }
}
