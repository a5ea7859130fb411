/*
 * Collects user-info states. A success shows its points. For a success or an error that came from
 * a purchase, the purchasing and waiting flags are cleared and loading is hidden. Idle states are
 * ignored.
 */
package app.credits2

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import app.credits.work.MiroToViewModel.UserInfoState.UserInfoError
import app.credits.work.MiroToViewModel.UserInfoState.UserInfoIdle
import app.credits.work.MiroToViewModel.UserInfoState.UserInfoSuccess
import kotlinx.coroutines.flow.collectLatest

suspend fun MiroToActivity.observeUserInfo() {
    viewModel.userInfoStateFlow.collectLatest { value ->
        if (value !is UserInfoIdle) {
            if (value is UserInfoSuccess) {
                showCredits(value.userInfo.points)
                if (value.fromPurchase) {
                    this.isPurchasing = false
                    this.isWaitingResult = false
                    hideLoading()
                }
            } else {
                if (value !is UserInfoError) {
                    throw NoWhenBranchMatchedException()
                }
                // An error not tied to a purchase changes nothing on screen, so the previous
                // credits stay shown.
                if (value.fromPurchase) {
                    this.isPurchasing = false
                    this.isWaitingResult = false
                    hideLoading()
                }
            }
        }
    }
}
