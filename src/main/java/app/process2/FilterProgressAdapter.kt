/*
 * Passes each callback of a timed filter run on to an AiVideoParamsHelper. onSuccess becomes
 * onModelSuccess, and showMessage gains a fixed success flag. When a stencil id was given, a
 * success also writes that id to the filter history. The listener is told first, then the write
 * runs in a background coroutine.
 */
package app.process2

import app.model.CropStateManager
import app.timing.callbacks.TimedProgressListener
import base.AppContext
import app.enhancer.data.FilterHistoryRepo
import app.enhancer.data.InsertFilterItemCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilterProgressAdapter(
    private val listener: AiVideoParamsHelper,
    private val stencilId: String?,
) : TimedProgressListener {
    override fun onProgress(step: Int, total: Int, time: Long) {
        listener.onProgress(step, total, time)
    }

    override fun onModelReady(model: CropStateManager) {
        listener.onModelReady(model)
    }

    override fun onModelProgress(model: CropStateManager, progress: Int) {
        listener.onModelProgress(model, progress)
    }

    override fun onError(code: Int, e: Throwable?) {
        listener.onError(code, e)
    }

    override fun showMessage(msg: String) {
        // TimedProgressListener's message has no success flag, so every message is passed on as a
        // success (true).
        listener.showMessage(msg, true)
    }

    override fun onException(msg: String, s: String) {
        listener.onException(msg, s)
    }

    override fun onTimeLog(label: String, elapsedSeconds: String) {
        listener.onTimeLog(label, elapsedSeconds)
    }

    /**
     * Both notify helpers go through the overrides, so callers reach the listener the same way the
     * filter engine does.
     */
    fun notifyModelReady(model: CropStateManager) = onModelReady(model)

    fun notifyModelProgress(model: CropStateManager, progress: Int) = onModelProgress(model, progress)

    override fun onSuccess(model: CropStateManager) {
        listener.onModelSuccess(model)
        // A null stencil id skips the history write, which is what ProcessLauncher passes for runs
        // without a stencil. The listener is still told of the success.
        if (stencilId != null) {
            // If AppContext.instance is null, the history write is skipped without notice.
            AppContext.instance?.let {
                val repo = FilterHistoryRepo(it)
                // Launched in GlobalScope, the insert is not tied to any screen's lifecycle, and
                // onSuccess returns before it ends.
                GlobalScope.launch(Dispatchers.IO) {
                    withContext(Dispatchers.IO) {
                        InsertFilterItemCoroutine(repo, stencilId)
                    }
                }
            }
        }
    }
}
