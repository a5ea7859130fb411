package app.gartavo

import app.util.CoroutineUtils
import app.util.ImageLoader
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Clears the loading dialog, closes the popup, notifies the main callback on the
 * main thread while the activity is alive, and resumes the continuation with true.
 */
class ResetAndNotifyAction(
    val controller: GartaVoController,
    val continuation: CancellableContinuation<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // The dialog reference is cleared before the popup closes, so the status loop stops
        // updating it.
        controller.loadingDialog = null
        controller.onPopClose(true)
        // The callback is posted to the main dispatcher and checked again there, because the
        // activity may die before it runs.
        GartaVoController.coroutineScope.launch(Dispatchers.Main) {
            if (ImageLoader.isContextAlive(controller.activity)) {
                controller.mainCallback.onShow()
            }
        }
        // Resumes right away and does not wait for the posted callback.
        CoroutineUtils.resumeIfActive(continuation, true)
    }
}
