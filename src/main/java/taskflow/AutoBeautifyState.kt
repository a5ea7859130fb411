package taskflow

import app.multitask.MultiLoopTask

/** Makes the loop step of a task flow (kind 0: the server poll of a multi task). */
class AutoBeautifyState(private val kind: Int) : () -> MultiLoopTask {
    override fun invoke(): MultiLoopTask = MultiLoopTask()
}
