package retouch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ApplyParamsEndInnerLambda(
    private val manager: RetouchManager
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Runs once until needsRefresh is cleared elsewhere.
        if (this.manager.needsRefresh) {
            return
        }
        this.manager.needsRefresh = true
        this.manager.renderCount = this.manager.renderCount + 1

        // A refresh is launched only from the second counted call on, since initialization resets
        // the count to 0.
        if (this.manager.renderCount >= 2) {
            this.manager.renderJob = this.manager.coroutineScope.launch {
                manager.refreshResult()
            }
        }
    }
}
