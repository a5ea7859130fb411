package app.enhancer

import app.model.EnhanceTask

/** Receives the steps of one enhance task on the main thread (progress, texts, result, errors). */
interface EnhancerCallback {
    fun onStart(task: EnhanceTask)
    fun onProgressStep(start: Int, end: Int, durationMs: Long)
    fun onMessage(text: String, highlight: Boolean)
    fun onResult(task: EnhanceTask)
    fun onError(code: Int, e: Throwable)
    fun logEvent(text: String, highlight: Boolean) = onMessage(text, highlight)
    fun onTaskStart(task: EnhanceTask) = onStart(task)
    fun onTaskStarted(task: EnhanceTask) = onStart(task)
    fun setProgress(start: Int, end: Int, durationMs: Long) = onProgressStep(start, end, durationMs)
    fun updateProgress(start: Int, end: Int, durationMs: Long) = onProgressStep(start, end, durationMs)
    fun showMessage(text: String, highlight: Boolean) = onMessage(text, highlight)
    fun updateText(text: String, highlight: Boolean) = onMessage(text, highlight)
    fun onComplete(task: EnhanceTask) = onResult(task)
    fun deliverResult(task: EnhanceTask) = onResult(task)
    fun reportError(code: Int, e: Throwable) = onError(code, e)
    fun onEvent(start: Int, end: Int, durationMs: Long) = onProgressStep(start, end, durationMs)
    fun setModel(task: EnhanceTask) = onStart(task)
    fun updateModel(task: EnhanceTask) = onStart(task)
    // Time and error texts go to the run's log like the other plain texts.
    fun showTime(label: String, time: String) = onMessage(label + time, false)
    fun showException(title: String, detail: String) = onMessage(title + detail, false)
}
