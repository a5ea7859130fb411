/*
 * Handles a tap on an AI feature card on the result screen. It maps toolsType to a log name, runs
 * a signature check on the host listener, logs click events and starts the matching feature. Most
 * types go through startFeature tagged resultfeatured, with a per-type action object. Type 7
 * instead bumps a counter and opens the promo sheet. A failed check calls onTampered and throws,
 * so nothing is logged or opened.
 */
package app.photo.actions

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.security.SignatureVerifier as IntegrityChecker
import app.prefs.PhotoPrefRepository
import app.security.signature.SignatureVerifier
import app.ui.misc.ActivityActionFunction
import app.home.AiToolsEntity

/**
 * 结果页 AI 功能项点击的 Lambda
 *
 * 上报埋点后打开对应功能。捕获 host 和 feature 两个字段。
 */
class FeatureClickLambda(
    private val host: ResultCardAdapter,
    private val feature: AiToolsEntity
) : Function1<Any?, Unit> {

    override fun invoke(v: Any?) {
        val access = host.listener
        val toolType = feature.toolsType
        // Types 3, 7, 13 and unknown values map to all, so only the aggregate event is logged for
        // them.
        val toolName = when (toolType) {
            1 -> "beautify"
            2 -> "clarity"
            4 -> "restore"
            5 -> "colorize"
            6 -> "descratch"
            8 -> "enhance"
            9 -> "hdvideo"
            10 -> "video"
            11 -> "airestore"
            12 -> "retouch"
            else -> "all"
        }
        SignatureVerifier.verifySignature(access)
        // 校验签名片段，不一致时交给 IntegrityChecker 处理并终止
        IntegrityChecker.random.let { base ->
            try {
                // A fixed slice of the signature string is compared as UTF-8 bytes with the stored
                // constant. A string too short for the slice throws, which ends in the same
                // failure path.
                val key = IntegrityChecker.signatureString(access).substring(1226, 1257)
                val charset = Charsets.UTF_8
                val keyBytes = key.toByteArray(charset)
                val expected = "3e9ec87ebada5d7c5375a3ed0b18bb7"
                val storedBytes = expected.toByteArray(charset)
                // Even milliseconds check only a random prefix; odd ones compare whole arrays.
                // Example: a 31-byte key gives max 15, so nextInt returns 0 to 14 and the loop
                // checks 1 to 15 leading bytes.
                val mode = (System.currentTimeMillis() % 2).toInt()
                if (mode == 0) {
                    val max = keyBytes.size / 2
                    val index = base.nextInt(0, max)
                    var i = 0
                    while (i <= index) {
                        val equal = keyBytes[i] == storedBytes[i]
                        if (!equal) {
                            IntegrityChecker.onTampered()
                            throw NullPointerException()
                        }
                        i++
                    }
                } else {
                    val equal = storedBytes.contentEquals(keyBytes)
                    if (!equal) {
                        IntegrityChecker.onTampered()
                        throw NullPointerException()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                IntegrityChecker.onTampered()
                throw NullPointerException()
            }
        }
        val eventName = "a_result_features_click_$toolName"
        if (toolName != "all") EventLogger.logEvent("result", eventName, AnalyticsLogger.debugEnabled)
        EventLogger.logEvent("result", "a_result_features_click_all", AnalyticsLogger.debugEnabled)
        when (toolType) {
            1 -> access.startFeature("resultfeatured", ProcessLeaveDialog(access, 0))
            2 -> access.startFeature("resultfeatured", ShareOrHideAction(access, 0))
            4 -> access.startFeature("resultfeatured", ActivityActionTask(access, 0))
            5 -> access.startFeature("resultfeatured", ResultAction(access, 0))
            6 -> access.startFeature("resultfeatured", ActivityActionFunction(access, 1))
            7 -> {
                val store = PhotoPrefRepository.providerInstance
                val prefs = store.getInstance(access)
                val times = prefs.changeAvatarTimes
                // The avatar-change counter is incremented only while below 5, so it stops at 5.
                if (times < 5) {
                    val prefs2 = store.getInstance(access)
                    val updated = prefs2.changeAvatarTimes + 1
                    prefs2.saveChangeAvatarTimes(updated)
                }
                access.promoManager.value.showSheet(access)
                access.afterFeatureClick()
            }
            8 -> access.startFeature("resultfeatured", BrareLorActionTask(access, 0))
            9 -> access.startFeature("resultfeatured", MixedActionTask(access, 0))
            10 -> access.startFeature("resultfeatured", MultiStepActionTask(access, 0))
            11 -> access.startFeature("resultfeatured", ResultSupplierAction(access, 0))
            12 -> access.startFeature("resultfeatured", ResultMultiAction(access, 0))
            13 -> access.startFeature("resultfeatured", HomeLaunchActionTask(access, 0))
        }
    }
}
