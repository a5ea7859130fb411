/*
 * Flags the manager for refresh and counts the attempt; from the second counted attempt on,
 * launches refreshPreview through the host activity.
 */
package retouch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ApplyParamsEndInnerLambda(
    private val manager: RetouchManager
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Calls made while the flag is already set return without counting.
        if (this.manager.needsRefresh) {
            return
        }
        this.manager.needsRefresh = true
        this.manager.retryCount = this.manager.retryCount + 1

        if (this.manager.retryCount >= 2) {
            this.manager.pendingJob = this.manager.hostActivity.launch {
                manager.refreshPreview()
            }
        }
    }
}
