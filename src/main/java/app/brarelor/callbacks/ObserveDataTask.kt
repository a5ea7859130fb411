package app.brarelor.callbacks

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import app.billing.CreditRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Follows the shared credit state for as long as the editor's scope lives, so a balance refreshed
 * anywhere in the app shows in the editor's credit label.
 */
class ObserveDataTask(val activity: BrareLorActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CreditRepository.creditPointsState.collect { points ->
            if (points != null) {
                activity.credits = points.totalAvailable
                activity.creditsText?.text = activity.formatCredits(activity.credits)
            }
        }
    }
}
