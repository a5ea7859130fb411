package app.billing

import base.AppContext
import app.crypto.SecureBackendUrls
import app.device.PreferenceKeys
import hashing.HashCombiner
import app.iap.IapRepo
import app.net2.AiApiRequest
import app.net2.ApiResult
import app.points.CreditPoints
import app.points.AdRewardStatus
import app.cache.MappingFunction
import app.points.CreditTransactionPage
import app.points.CreditUserInfo
import app.points.ModelCostsInfo
import app.points.PointsPurchaseResult
import app.prefs.PhotoPrefRepository
import text.BracketUtil
import app.text2.LocalCacheStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import org.json.JSONObject

object CreditRepository {
    val transientErrorCodes = listOf(500, 5000, 5002, 5004, 5005)
    val permanentErrorCodes = listOf(5001, 10000, 5006)
    private val purchaseResult = MutableStateFlow<CreditUserInfo?>(null)
    val purchaseResultFlow: StateFlow<CreditUserInfo?> = purchaseResult.asStateFlow()
    val pointsState = MutableStateFlow<PointsPurchaseResult?>(null)
    private val modelCostsState by lazy { MutableStateFlow<ModelCostsInfo?>(null) }
    val creditPointsState = MutableStateFlow<CreditPoints?>(null)

    fun loadModelCostsInfo(): ModelCostsInfo? {
        val ctx = AppContext.application ?: return null
        val json = LocalCacheStore.readJson(ctx, "model_costs_info") ?: return null
        return try {
            ModelCostsInfo.fromJson(json)
        } catch (e: Throwable) {
            null
        }
    }

    fun loadCreditPoints(): CreditPoints? {
        val ctx = AppContext.application ?: return null
        val json = LocalCacheStore.readJson(ctx, "credit_points") ?: return null
        return try {
            CreditPoints(
                temporaryPoints = json.optInt("temporary_points"),
                permanentPoints = json.optInt("permanent_points"),
                giftPoints = json.optInt("gift_points"),
                totalAvailable = json.optInt("total_available"),
                nextRefreshAt = json.optLong("next_refresh_at")
            )
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun refreshCreditPoints(): ApiResult<CreditPoints> {
        val ctx = AppContext.application
            ?: return ApiResult.Failure("context not available", 1)
        val body = JSONObject().apply {
            put("device_id", PhotoPrefRepository.getInstance(ctx).getDeviceId())
        }
        val url = BracketUtil.buildUrl(HashCombiner.combine(SecureBackendUrls.getCredit()), "", "")
        val result = AiApiRequest.post(url, body, CreditPointsParser())
        if (result is ApiResult.Success) {
            creditPointsState.value = result.value
        }
        return result
    }

    /** The ad-reward progress and chest chances of this device (parsed by MappingFunction). */
    suspend fun fetchAdRewardStatus(): ApiResult<AdRewardStatus> {
        val ctx = AppContext.application
            ?: return ApiResult.Failure("context not available", 1)
        val body = JSONObject().apply {
            put("device_id", PhotoPrefRepository.getInstance(ctx).getDeviceId())
        }
        val url = BracketUtil.buildUrl(HashCombiner.combine(SecureBackendUrls.getCredit()), "", "")
        return AiApiRequest.post(url, body) { MappingFunction(1)(it) as AdRewardStatus }
    }

    /** The current credit balance, refreshed from the server. */
    suspend fun fetchCredits(): ApiResult<CreditPoints> = refreshCreditPoints()

    suspend fun verifyPurchase(
        token: String = "",
        productId: String = "",
        subscriptionPeriod: String = "",
        updateStates: Boolean = true
    ): ApiResult<CreditUserInfo> {
        val ctx = AppContext.application
            ?: return ApiResult.Failure("context not available", 1)
        val resolvedToken = token.ifEmpty {
            IapRepo.getInstance(ctx).getActivePurchase()?.purchaseToken.orEmpty()
        }
        val body = JSONObject().apply {
            put("device_id", PhotoPrefRepository.getInstance(ctx).getDeviceId())
            put("token", resolvedToken)
            put("product_id", productId)
            put("subscription_period", subscriptionPeriod)
        }
        val url = BracketUtil.buildUrl(HashCombiner.combine(SecureBackendUrls.getCredit()), "", "")
        val result = AiApiRequest.post(url, body, CreditUserInfoParser())
        if (updateStates) {
            when (result) {
                is ApiResult.Success -> {
                    purchaseResult.value = result.value
                    // Keep the available point total in preferences as well
                    PreferenceKeys.getInstance(PhotoPrefRepository.getInstance(ctx).context)
                        .putInt("pi_aecp", result.value.points.totalAvailable)
                    val json = JSONObject().apply {
                        put("temporary_points", result.value.points.temporaryPoints)
                        put("permanent_points", result.value.points.permanentPoints)
                        put("gift_points", result.value.points.giftPoints)
                        put("total_available", result.value.points.totalAvailable)
                        put("next_refresh_at", result.value.points.nextRefreshAt)
                    }
                    LocalCacheStore.writeJson(ctx, "credit_points", json)
                }
                is ApiResult.Failure -> {
                    val cached = loadCreditPoints()
                    if (cached != null) {
                        purchaseResult.value = CreditUserInfo(cached, false, 0)
                    } else {
                        purchaseResult.value = null
                    }
                }
            }
        }
        return result
    }

    /** The user's credits for this device and purchase token, as the server knows them. */
    suspend fun fetchUserInfo(deviceId: String, token: String): ApiResult<CreditUserInfo> {
        val body = JSONObject().apply {
            put("device_id", deviceId)
            put("token", token)
        }
        val url = BracketUtil.buildUrl(HashCombiner.combine(SecureBackendUrls.getCredit()), "", "")
        return AiApiRequest.post(url, body, CreditUserInfoParser())
    }

    /** This device's credits as the server knows them, asked without a purchase token. */
    suspend fun fetchUserCredit(): ApiResult<CreditUserInfo> {
        val ctx = AppContext.application
            ?: return ApiResult.Failure("context not available", 1)
        return fetchUserInfo(PhotoPrefRepository.getInstance(ctx).getDeviceId(), "")
    }

    suspend fun syncModelCosts(): ApiResult<ModelCostsInfo> {
        val ctx = AppContext.application
            ?: return ApiResult.Failure("context not available", 1)
        val url = BracketUtil.buildUrl(HashCombiner.combine(SecureBackendUrls.getCredit()), "", "")
        val result = AiApiRequest.post(url, JSONObject(), ModelCostsInfo.Parser::fromJson)
        if (result is ApiResult.Success) {
            modelCostsState.value = result.value
            val json = JSONObject().apply {
                put("model_costs", JSONArray().apply {
                    result.value.modelCosts.forEach { mc ->
                        put(JSONObject().apply {
                            put("model_type", mc.modelType)
                            put("costs", JSONObject().apply {
                                put("1", mc.oneKCost)
                                put("2", mc.twoKCost)
                            })
                            put("aspect_ratio", JSONArray().apply {
                                mc.aspectRatio.forEach { put(it) }
                            })
                        })
                    }
                })
                put("subscription_points", JSONObject().apply {
                    put("year_give_per_month", result.value.subscriptionPoints.yearGivePerMonth)
                    put("month_give_per_month", result.value.subscriptionPoints.monthGivePerMonth)
                    put("week_give_per_week", result.value.subscriptionPoints.weekGivePerWeek)
                    put("year_free_trial_temp_give", result.value.subscriptionPoints.yearFreeTrialTempGive)
                })
                put("products_points", JSONObject().apply {
                    result.value.productsPoints.forEach { (productId, info) ->
                        put(productId, JSONObject().apply {
                            put("points", info.points)
                            put("base_points", info.basePoints)
                            put("bonus_points", info.bonusPoints)
                            put("bonus_ratio", info.bonusRatio)
                        })
                    }
                })
            }
            LocalCacheStore.writeJson(ctx, "model_costs_info", json)
        }
        return result
    }

    suspend fun acknowledgePurchase(token: String, productId: String): ApiResult<PointsPurchaseResult> {
        val ctx = AppContext.application
            ?: return ApiResult.Failure("context not available", 1)
        val body = JSONObject().apply {
            put("device_id", PhotoPrefRepository.getInstance(ctx).getDeviceId())
            put("token", token)
            put("product_id", productId)
        }
        val url = BracketUtil.buildUrl(HashCombiner.combine(SecureBackendUrls.getCredit()), "", "")
        val result = AiApiRequest.post(url, body, ConsumeRequestBody())
        if (result is ApiResult.Success) {
            pointsState.value = result.value
            PreferenceKeys.getInstance(PhotoPrefRepository.getInstance(ctx).context)
                .putInt("pi_aecp", result.value.totalAvailable)
        }
        return result
    }

    suspend fun fetchPurchasesPage(lastId: Int): ApiResult<CreditTransactionPage> {
        val ctx = AppContext.application
            ?: return ApiResult.Failure("context not available", 1)
        val body = JSONObject().apply {
            put("device_id", PhotoPrefRepository.getInstance(ctx).getDeviceId())
            put("last_id", lastId)
            put("page_size", 10)
        }
        val url = BracketUtil.buildUrl(HashCombiner.combine(SecureBackendUrls.getCredit()), "", "")
        return AiApiRequest.post(url, body, TransactionListParser())
    }
}
