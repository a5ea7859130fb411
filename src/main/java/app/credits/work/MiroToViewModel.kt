/*
 * Exposes four read-only StateFlows (user info, reward, purchase and ad watch), each backed by a
 * MutableStateFlow that only this class or the same-package reward extensions write. Each
 * operation calls CreditRepository or AiApiRequest, receives an ApiResult, and maps Success or
 * Failure onto one state of the matching sealed class. Where the network call fails, the user info
 * and model cost loaders first fall back to values cached by CreditRepository. The suspend loaders
 * run in whatever coroutine the caller supplies, while purchasePoints and the init collector
 * launch on viewModelScope.
 */
package app.credits.work

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.CreditRepository
import app.net2.ApiResult
import app.points.AdRewardChestResult as ChestResult
import app.points.AdRewardStatus as ChestStatus
import app.points.CreditUserInfo
import app.points.ModelCostsInfo
import app.points.PointsPurchaseResult
import app.points.AdRewardWatchResult as WatchResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import base.AppContext
import app.crypto.CipherStrings
import hashing.HashCombiner
import app.net2.AiApiRequest
import app.prefs.PhotoPrefRepository
import app.strings.unwrap
import app.text.LocalizedText
import log.LogLevelPrinter
import org.json.JSONObject

class MiroToViewModel : ViewModel() {

    private val _userInfoState = MutableStateFlow<UserInfoState>(UserInfoState.UserInfoIdle)
    val userInfoStateFlow: StateFlow<UserInfoState> = _userInfoState.asStateFlow()
    /**
     * Internal so that claimAdRewardChest and loadAdRewardStatus, declared in other files of this
     * package, can write reward results here.
     */
    internal val _rewardState = MutableStateFlow<RewardState>(RewardState.RewardIdle)
    val rewardStateFlow: StateFlow<RewardState> = _rewardState.asStateFlow()
    /**
     * Returns the same MutableStateFlow instance as _rewardState rather than a copy, so writes
     * through either name reach rewardStateFlow.
     */
    internal val rewardState: MutableStateFlow<RewardState> get() = _rewardState

    private var userInfoJob: Job? = null
    var rewardJob: Job? = null

    init {
        // Mirror every non-null user info published by the repository.
        viewModelScope.launch {
            // collect suspends for as long as viewModelScope is active, so this coroutine keeps
            // mirroring repository updates until the view model is cleared.
            CreditRepository.purchaseResultFlow.collect(UserInfoCollector())
        }
    }

    private inner class UserInfoCollector : FlowCollector<CreditUserInfo?> {
        override suspend fun emit(value: CreditUserInfo?) {
            // Null emissions are ignored, so the last user info state stays in place; fromPurchase
            // is always false on this path.
            if (value != null) {
                _userInfoState.value = UserInfoState.UserInfoSuccess(value, false)
            }
        }
    }

    /**
     * The code shown writes only UserInfoIdle, UserInfoSuccess and UserInfoError.
     */
    sealed class UserInfoState {
        object UserInfoIdle : UserInfoState()
        data class Success(val userInfo: CreditUserInfo, val fromPurchase: Boolean) :
            UserInfoState()

        data class Error(val message: String = "", val fromPurchase: Boolean = false) :
            UserInfoState()
        data class UserInfoSuccess(val userInfo: CreditUserInfo, val fromPurchase: Boolean) : UserInfoState()
        data class UserInfoError(val message: String = "", val fromPurchase: Boolean = false) : UserInfoState()
    }

    /**
     * Watch, chest and status results all share this one hierarchy and one flow.
     */
    sealed class RewardState {
        object RewardIdle : RewardState()

        data class WatchReported(val result: WatchResult) : RewardState()
        data class WatchError(val code: Int, val message: String) : RewardState()

        data class ChestClaimed(val result: ChestResult) : RewardState()
        data class ChestError(val code: Int, val message: String) : RewardState()

        data class StatusLoaded(val status: ChestStatus) : RewardState()
        data class StatusError(val code: Int, val message: String) : RewardState()
    }

    fun purchasePoints(productId: String, purchaseToken: String, needFeedback: Boolean) {
        // Cancelling the earlier job keeps an older acknowledgment from overwriting the state of
        // this newer purchase. Resetting to PurchaseIdle means a result equal to the previous one
        // still counts as a new value for the StateFlow.
        purchaseJob?.cancel()
        _purchaseState.value = PurchaseState.PurchaseIdle
        purchaseJob = viewModelScope.launch {
            val rsl = CreditRepository.acknowledgePurchase(purchaseToken, productId)
            if (rsl is ApiResult.Success) {
                _purchaseState.value =
                    PurchaseState.PurchaseResult(productId, rsl.value, needFeedback)
            }
            if (rsl is ApiResult.Failure) {
                _purchaseState.value =
                    PurchaseState.PurchaseFailure(productId, rsl.code, rsl.message, needFeedback)
            }
        }
    }
    
    /**
     * Property initializers run in declaration order, so these jobs and _purchaseState are set up
     * before any caller can reach purchasePoints.
     */
    private var purchaseJob: Job? = null
    internal var adWatchJob: Job? = null
    private var loadStatusJob: Job? = null
    private var claimJob: Job? = null

    private val _purchaseState = MutableStateFlow<PurchaseState>(PurchaseState.PurchaseIdle)
    val purchaseStateFlow: StateFlow<PurchaseState> = _purchaseState.asStateFlow()
    /**
     * purchasePoints emits only PurchaseIdle, PurchaseResult and PurchaseFailure.
     */
    sealed class PurchaseState {
        object PurchaseIdle : PurchaseState()
        data class Result(
            val productId: String,
            val result: PointsPurchaseResult,
            val needFeedback: Boolean,
        ) : PurchaseState()

        data class Failure(
            val productId: String,
            val code: Int,
            val message: String,
            val needFeedback: Boolean,
        ) : PurchaseState()
        data class PurchaseResult(val productId: String, val result: PointsPurchaseResult, val needFeedback: Boolean) : PurchaseState()
        data class PurchaseFailure(val productId: String, val code: Int, val message: String, val needFeedback: Boolean) : PurchaseState()
    }

    private val _adWatchState = MutableStateFlow<AdWatchState>(AdWatchState.AdWatchIdle)
    val adWatchStateFlow: StateFlow<AdWatchState> = _adWatchState.asStateFlow()
    /**
     * loadModelCostsInfo emits only AdWatchLoaded and AdWatchError.
     */
    sealed class AdWatchState {
        object AdWatchIdle : AdWatchState()
        data class Loaded(val info: ModelCostsInfo) : AdWatchState()
        data class Error(val code: Int, val message: String) : AdWatchState()
        data class AdWatchLoaded(val info: ModelCostsInfo) : AdWatchState()
        data class AdWatchError(val code: Int, val message: String) : AdWatchState()
    }

    /**
     * Unlike loadUserInfo, this does not reset to an idle state first, so collectors keep the
     * previous value until the sync resolves.
     */
    internal suspend fun loadModelCostsInfo() {
        when (val result = CreditRepository.syncModelCosts()) {
            is ApiResult.Success -> _adWatchState.value = AdWatchState.AdWatchLoaded(result.value)
            is ApiResult.Failure -> {
                // Fall back to the locally stored costs when the sync fails
                val cached = CreditRepository.loadModelCostsInfo()
                // For example, if the sync fails with some code and message but costs are stored
                // locally, collectors receive AdWatchLoaded(cached) and that failure is dropped;
                // only when nothing is cached does the failure reach AdWatchError.
                if (cached != null) {
                    _adWatchState.value = AdWatchState.AdWatchLoaded(cached)
                } else {
                    _adWatchState.value = AdWatchState.AdWatchError(result.code, result.message)
                }
            }
        }
    }

    internal suspend fun loadUserInfo(deviceId: String, token: String, isRefresh: Boolean) {
        // Resetting to idle first lets collectors see that a load is under way, and lets an
        // identical repeat result register as a change.
        _userInfoState.value = UserInfoState.UserInfoIdle
        when (val result = CreditRepository.fetchUserInfo(deviceId, token)) {
            is ApiResult.Success -> _userInfoState.value =
                UserInfoState.UserInfoSuccess(result.value, isRefresh)
            is ApiResult.Failure -> {
                val cached = CreditRepository.loadCreditPoints()
                if (cached != null) {
                    // Wraps the cached points in a CreditUserInfo with false and 0 for its other
                    // two fields. If the fetch fails and 120 points are cached, collectors get
                    // UserInfoSuccess(CreditUserInfo(120, false, 0), isRefresh) rather than an
                    // error.
                    val placeholder = CreditUserInfo(cached, false, 0)
                    _userInfoState.value = UserInfoState.UserInfoSuccess(placeholder, isRefresh)
                } else {
                    _userInfoState.value = UserInfoState.UserInfoError(result.message, isRefresh)
                }
            }
        }
    }

    internal suspend fun reportAdRewardWatch() {
        val ctx = AppContext.instance
        // With no context, no request is sent, and the state becomes WatchError(1, "context not
        // available"), which is then logged like any other failure.
        val result = if (ctx == null) {
            ApiResult.Failure("context not available", 1)
        } else {
            val deviceId = PhotoPrefRepository.get(ctx).getDeviceId()
            val body = JSONObject()
            body.put("device_id", deviceId)
            val key = HashCombiner.combine(CipherStrings.getFileSuffix())
            // The endpoint is assembled at call time: a value derived from CipherStrings is passed
            // through HashCombiner.combine and then unwrap with two fixed arguments.
            val url = key.unwrap("fGE2aV52QS8abwBuOHMfYVVfKmUhYTpkY3cAdFJo", "La1RE8yH")
            // LocalizedText(1) fills the parser slot that ChestResultParser fills in the chest
            // call.
            AiApiRequest.post(url, body, LocalizedText(1))
        }
        when (result) {
            is ApiResult.Success -> _rewardState.value = RewardState.WatchReported(result.value)
            is ApiResult.Failure -> {
                _rewardState.value = RewardState.WatchError(result.code, result.message)
                // The error state is already written before this check, so logging only runs when
                // LogLevelPrinter is enabled and has no effect on what collectors see.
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
