package app.brarelor.callbacks

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import app.billing.CreditRepository
import app.net2.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Re-reads the credit balance from the server (on start and after a generation came back) and
 * shows it in the editor's credit label. A failed request leaves the shown balance as it was.
 */
class ReloadCallback(val activity: BrareLorActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) { CreditRepository.fetchCredits() }
        if (result is ApiResult.Success) {
            activity.credits = result.data.totalAvailable
            activity.creditsText?.text = activity.formatCredits(activity.credits)
        }
    }
}
