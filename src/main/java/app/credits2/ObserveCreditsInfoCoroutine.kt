/*
 * Keeps the activity's credit figures current from the view model's ad-watch state: a loaded state
 * copies subscription and product points, refreshes both displays and, if a credits dialog is
 * open, reloads its credits. Idle and error states are ignored.
 */
package app.credits2

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import brarelor.ui.CreditsDialog2
import app.credits.work.MiroToViewModel.AdWatchState.AdWatchError
import app.credits.work.MiroToViewModel.AdWatchState.AdWatchIdle
import app.credits.work.MiroToViewModel.AdWatchState.AdWatchLoaded
import app.text2.CreditPackProvider as CreditsUtils
import kotlinx.coroutines.flow.collectLatest

suspend fun MiroToActivity.observeCreditsInfo() {
    viewModel.adWatchStateFlow.collectLatest { value ->
        if (value !is AdWatchIdle) {
            if (value is AdWatchLoaded) {
                this.subscriptionPoints = value.info.subscriptionPoints
                this.productsPoints = value.info.productsPoints
                refreshCredits()
                refreshProducts()
                val creditsDialog2: CreditsDialog2? = this.creditsDialog
                if (creditsDialog2 != null) {
                    // The dialog's credits are re-read through CreditPackProvider rather than
                    // taken from the loaded info.
                    creditsDialog2.credits = CreditsUtils.getCredits(creditsDialog2.activity)
                    creditsDialog2.updateCredits()
                }
            } else if (value !is AdWatchError) {
                // Any state other than idle, loaded or error throws.
                throw NoWhenBranchMatchedException()
            }
        }
    }
}
