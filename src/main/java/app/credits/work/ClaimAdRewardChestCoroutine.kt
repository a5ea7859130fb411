/*
 * Launches a coroutine on the view model's scope that posts the device id to a reward endpoint and
 * publishes either the parsed chest result or the failure to the shared reward state flow. The
 * endpoint is built at call time by BracketUtil.build, from a value derived from CipherStrings and
 * two fixed arguments.
 */
package app.credits.work

import androidx.lifecycle.viewModelScope
import app.billing.ChestResultParser
import base.AppContext
import app.credits.work.MiroToViewModel.RewardState
import app.crypto.CipherStrings
import hashing.HashCombiner
import app.net2.AiApiRequest
import app.net2.ApiResult
import app.points.AdRewardChestResult as ChestResult
import app.prefs.PhotoPrefRepository
import text.BracketUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

fun MiroToViewModel.claimAdRewardChest(): Job {
    return viewModelScope.launch {
        val result: ApiResult<ChestResult> = run {
            // With no application context there is no device id to send, so no request is made and
            // the result becomes Failure("context not available", 1), which the when below turns
            // into ChestError(1, ...).
            val ctx = AppContext.context ?: return@run ApiResult.Failure("context not available", 1)
            val body = JSONObject().apply {
                put(
                    "device_id",
                    PhotoPrefRepository.providerInstance(ctx).getDeviceId()
                )
            }
            // ChestResultParser turns the response into the ChestResult carried by
            // ApiResult.Success.
            AiApiRequest.post(
                BracketUtil.build(
                    HashCombiner.expand(CipherStrings.getFileSuffix()),
                    "ZGEhaXV2fS8ZbxluHHMaYRxfCGUtYRNkTGMbZUJ0",
                    "k6vLcs1T"
                ),
                body,
                ChestResultParser()
            )
        }
        when (result) {
            is ApiResult.Success -> {
                // This writes to the same flow as the watch and status calls, so collectors see
                // whichever of them finishes last.
                _rewardState.value = RewardState.ChestClaimed(result.value)
            }

            is ApiResult.Failure -> {
                _rewardState.value = RewardState.ChestError(
                    code = result.code,
                    message = result.message
                )
            }
        }
    }
}
