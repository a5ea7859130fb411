/*
 * Wraps the view model's fetchNextPage as a suspend function that returns whether a page loaded.
 */
package app.credits.work

/** Named loop body for [MiroToListViewModel.backfillUntilSatisfied]. */
class BackfillUntilSatisfiedLambda(
    private val viewModel: MiroToListViewModel,
) : suspend () -> Boolean {

    override suspend fun invoke(): Boolean {
        return viewModel.fetchNextPage()
    }
}
