package app.credits.work

import app.billing.CreditRepository
import base.AppContext
import app.crypto.CipherStrings
import hashing.HashCombiner
import app.net2.AiApiRequest
import app.net2.ApiResult
import app.points.CreditUserInfo
import app.prefs.PhotoPrefRepository
import app.strings.unwrap
import app.text.LocalizedText
import log.LogLevelPrinter
import org.json.JSONObject

class MiroToViewModel {

    /**
     * Publishes costs into the ad-watch state; a failed sync shows an error only when no stored
     * costs exist.
     */
    internal suspend fun loadModelCostsInfo() {
        when (val result = CreditRepository.syncModelCosts()) {
            is ApiResult.Success -> _adWatchState.value = AdWatchState.AdWatchLoaded(result.value)
            is ApiResult.Failure -> {
                // Fall back to the locally stored costs when the sync fails
                val cached = CreditRepository.loadModelCostsInfo()
                if (cached != null) {
                    _adWatchState.value = AdWatchState.AdWatchLoaded(cached)
                } else {
                    _adWatchState.value = AdWatchState.AdWatchError(result.code, result.message)
                }
            }
        }
    }

    /**
     * Resets to idle first so a repeated load with the same result still emits a change.
     */
    internal suspend fun loadUserInfo(deviceId: String, token: String, isRefresh: Boolean) {
        _userInfoState.value = UserInfoState.UserInfoIdle
        when (val result = CreditRepository.fetchUserInfo(deviceId, token)) {
            is ApiResult.Success -> _userInfoState.value =
                UserInfoState.UserInfoSuccess(result.value, isRefresh)
            is ApiResult.Failure -> {
                val cached = CreditRepository.loadCreditPoints()
                if (cached != null) {
                    // Offline fallback: only cached points are known, so the other fields are
                    // fixed to false and 0.
                    val placeholder = CreditUserInfo(cached, false, 0)
                    _userInfoState.value = UserInfoState.UserInfoSuccess(placeholder, isRefresh)
                } else {
                    // Reaches the error state only when both the fetch and the cached points are
                    // unavailable.
                    _userInfoState.value = UserInfoState.UserInfoError(result.message, isRefresh)
                }
            }
        }
    }

    internal suspend fun reportAdRewardWatch() {
        val ctx = AppContext
        // Without an app context no device id can be read, so a failure with code 1 is reported
        // instead.
        val result = if (ctx == null) {
            ApiResult.Failure("context not available", 1)
        } else {
            val deviceId = PhotoPrefRepository.get(ctx).getDeviceId()
            val body = JSONObject()
            body.put("device_id", deviceId)
            // The endpoint is derived at runtime from the combined key rather than stored as a
            // plain string.
            val key = HashCombiner.combine(CipherStrings.getFileSuffix())
            val url = key.unwrap("fGE2aV52QS8abwBuOHMfYVVfKmUhYTpkY3cAdFJo", "La1RE8yH")
            AiApiRequest.post(url, body, LocalizedText(1))
        }
        when (result) {
            is ApiResult.Success -> _rewardState.value = RewardState.WatchReported(result.value)
            is ApiResult.Failure -> {
                _rewardState.value = RewardState.WatchError(result.code, result.message)
                // Logging is gated so the formatted failure text is built only when the printer is
                // enabled.
                if (LogLevelPrinter.isEnabled()) {
                    LogLevelPrinter.printChunked(
                        android.util.Log.ERROR,
                        "CreditsAdRewardHelper",
                        "reportAdRewardWatch-onFailure-${result.code}--${result.message}"
                    )
                }
            }
        }
    }
}
