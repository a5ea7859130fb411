/*
 * Launches a coroutine that asks CreditRepository for the ad reward status and writes StatusLoaded
 * or StatusError into the reward state flow, which the watch and chest calls also write to.
 */
package app.credits.work

import androidx.lifecycle.viewModelScope
import app.billing.CreditRepository
import app.credits.work.MiroToViewModel.RewardState
import app.net2.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun MiroToViewModel.loadAdRewardStatus(): Job {
    return viewModelScope.launch {
        val result = CreditRepository.fetchAdRewardStatus()
        when (result) {
            is ApiResult.Success -> {
                _rewardState.value = RewardState.StatusLoaded(status = result.value)
            }

            is ApiResult.Failure -> {
                // The repository's failure code and message pass through unchanged.
                _rewardState.value = RewardState.StatusError(
                    code = result.code,
                    message = result.message
                )
            }
        }
    }
}
