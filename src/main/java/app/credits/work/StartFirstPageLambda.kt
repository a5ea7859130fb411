/*
 * Requests the first page for a filter, then clears the loading and refresh flags and sets hasMore
 * from the result, notifying observers after success and again at the end.
 */
package app.credits.work

import kotlinx.coroutines.CoroutineScope

/** Named coroutine body for [MiroToListViewModel.startFirstPage]. */
class StartFirstPageLambda(
    private val viewModel: MiroToListViewModel,
    private val pageRequest: MiroToListViewModel.CreditsFilter,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val loaded = viewModel.requestFirstPage()
        if (loaded) {
            viewModel.notifyStateChanged()
            // Offset 0 here, whereas load-more passes its page count from before the fetch.
            viewModel.loadPageRange(pageRequest, 0)
        }
        viewModel.isLoadingFirstPage = false
        viewModel.isRefreshing = false
        viewModel.hasMore = loaded
        if (loaded) {
            viewModel.showError = false
        }
        viewModel.notifyStateChanged()
    }
}
