/*
 * Shows the controller's loading state and waits for it while holding the shared home-dialog
 * mutex, so other holders of that mutex wait; with isDelay it dismisses loading before unlocking.
 */
package app.gartavo

import app.helper.HomeShowDialogHelper
import kotlinx.coroutines.sync.withLock

class InputMediaModelCoroutine(
    private val controller: GartaVoController,
    private val isDelay: Boolean
) {
    suspend fun run() {
        val dialogMutex = HomeShowDialogHelper.getDialogMutex()
        dialogMutex.withLock {
            controller.showLoadingAndAwait()
            if (isDelay) {
                controller.getMainCallback().dismissLoading()
            }
        }
    }
}
