package taskflow

import app.multitask.MultiDownloadTask

/** Makes the result download step of a task flow (kind 0: a multi task's results). */
class DownloadTaskFactory(private val kind: Int) : () -> MultiDownloadTask {
    override fun invoke(): MultiDownloadTask = MultiDownloadTask()
}
