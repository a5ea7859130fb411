/*
 * Under VideoFixTaskProcess's shared mutex, this maps the task's process status to a failure step,
 * keeping 1–4 and turning anything else into 0. It reports a process failure with code "4" to
 * AppWatchHelper, then finishes the task, passing its process id as the path.
 */
package app.gartavo

import app.helper.AppWatchHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class GiveUpCurrentTaskCoroutine(
    private val loadInfo: TaskProcess.AdLoadInfo<VideoFixTaskProcess.VideoFixProcessData>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        VideoFixTaskProcess.mutexHolder.withLock {
            val taskModel = loadInfo.taskModel
            val taskStep = when (taskModel.processStatus) {
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                else -> 0
            }
            AppWatchHelper.reportProcessFail(taskStep, "Video Enhance", "4")
            VideoFixTaskProcess.finishTask(taskModel.id, taskModel.processId)
        }
    }
}
