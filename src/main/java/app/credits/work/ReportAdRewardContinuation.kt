package app.credits.work

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Reports one finished reward-ad watch to the server; the outcome lands in the view model's reward state. */
class ReportAdRewardContinuation(
    private val viewModel: MiroToViewModel,
    private val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.reportAdRewardWatch()
    }
}
