/*
 * Builds the rewarded video request list and sends its log lines to the "rewardvideo" event
 * channel. getRequests adds a fixed rewarded request, then turns the stored order JSON into a
 * filtered array of source names. Percent-weighted entries are kept at random, plain ones are kept
 * when AdUtils.shouldShowAd allows them, and a locale-dependent default list is used when no
 * usable order exists. That array is parsed into further requests and passed to
 * RequestListBuilder.fillVideoIds, either alone or merged with the custom reward order. The
 * singleton is created lazily through RewardedVideoManagerHolder.
 */
package ad.manager

import android.app.Activity
import android.text.TextUtils
import adconfig.AdConfigStore
import ad.layout.AdLayoutConfig
import ad.model.AdConfig2
import ad.model.AdLoadParams
import ads.RewardAdManager
import rewardad.RewardAdModel
import app.ads.AdRequestHelper
import app.ads2.AdUtils
import app.ads2.OrderMerger
import app.ads4.BaseAdLoader
import app.analytics.EventLogger
import app.config.AppConfig
import app.logging.StringLogger
import order.AdOrderLogger
import app.rewardad.RequestListBuilder
import org.json.JSONArray
import org.json.JSONObject
import app.ads.applovin.AdHelper as SdkAdClassNames
import java.util.Random

/**
 * Rewarded video manager.
 */
class RewardedVideoManager : RewardAdModel(), StringLogger {

    /**
     * Follows the same double-checked pattern as the native manager's holder; the DebugMenuActions
     * listener is attached once, to the instance created under the lock, before that instance is
     * published to the static field.
     */
    class RewardedVideoManagerHolder {
        val instance: RewardedVideoManager
            get() {
                val current = RewardedVideoManager.instance
                return current ?: synchronized(this) {
                    RewardedVideoManager.instance.let {
                        if (it == null) {
                            RewardedVideoManager().apply { addListener(DebugMenuActions(this)) }
                                .also { res -> RewardedVideoManager.instance = res }
                        } else {
                            it
                        }
                    }
                }
            }
    }

    var currentPlacementId: String? = null
    var cooldownSeconds: Int? = null
    var retryCount: Int? = null
    var timeoutSeconds: Int? = null
    var loadState = 0

    companion object {
        @Volatile
        @JvmField
        var instance: RewardedVideoManager? = null

        @JvmField
        val INSTANCE: RewardedVideoManagerHolder = RewardedVideoManagerHolder()

        @JvmStatic
        fun getInstance(): RewardedVideoManager = INSTANCE.instance

        @JvmStatic
        fun logRewardEvent(event: String) {
            // Uses "rewardvideo" as the category and passes BaseAdLoader.backgroundHandler as the
            // logger's third argument.
            EventLogger.logEvent("rewardvideo", event, BaseAdLoader.backgroundHandler)
        }
    }

    /** The log lines that AdUnitConfig.logWithCode builds for this manager go to the reward log. */
    override fun log(message: String) = logRewardEvent(message)

    override fun getRequests(activity: Activity): ArrayList<AdLoadParams> {
        val customOrder = AppConfig.get(activity).customRewardOrder()
        // Preferred key in the order JSON; "AD_VIDEO" is the fallback key.
        val orderKey = "Max_R_V_Global"
        val layoutConfig = AdLayoutConfig()
        val requests = ArrayList<AdLoadParams>()
        val config = AdConfig2("YOUR_REWARDED_AD_UNIT_ID")
        val bundle = config.extras
        // The sdk_key travels in the config's extras with the rewarded request.
        bundle.putString("sdk_key", "YOUR_SDK_KEY")
        val commonConfig = ""
        if (commonConfig != "") {
            bundle.putString("common_config", commonConfig)
        }
        // Added before any parsing, so the rewarded request heads the list under the label "r".
        requests.add(
            AdLoadParams(
                SdkAdClassNames.rewardedClassName,
                "r",
                config,
            ),
        )
        // A null value is not equal to "", so it enters the try; JSONObject throws on it, and the
        // catch resets the value to "", which selects the default list below.
        var reorderedJson: String? = AdConfigStore.getOrderJson(activity)
        if (reorderedJson != "") {
            try {
                val orderConfig = JSONObject(reorderedJson)
                // Falls back to the "AD_VIDEO" key only when the preferred key is absent.
                var isAdmobV = orderKey
                if (!orderConfig.has(orderKey)) {
                    isAdmobV = "AD_VIDEO"
                }
                if (orderConfig.has(isAdmobV)) {
                    val order = orderConfig.getString(isAdmobV)
                    val orderArray = JSONArray(order)
                    val weightedArray = JSONArray()
                    // Each element is handled in its own try, so one bad entry is skipped without
                    // losing the others.
                    for (i in 0 until orderArray.length()) {
                        try {
                            val element = orderArray.getString(i)
                            if (element.contains(":")) {
                                // "name:percent" entries are kept with the given probability
                                val splits = TextUtils.split(element, ":")
                                // A missing or non-numeric percent throws here, and the
                                // per-element catch drops the entry.
                                val percent = splits[1].trim().toInt()
                                // The draw runs from 1 to 100, and the name is kept when the draw
                                // is at most the percent: "mop:30" survives draws 1 to 30, about
                                // 30% of calls, while 0 always drops it and 100 always keeps it.
                                val random = Random().nextInt(100) + 1
                                if (random > percent) continue
                                try {
                                    weightedArray.put(splits[0].trim())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                try {
                                    // Plain names are kept only when AdUtils.shouldShowAd accepts
                                    // them for the resolved key.
                                    if (AdUtils.shouldShowAd(
                                            activity,
                                            isAdmobV,
                                            element,
                                        )
                                    ) {
                                        weightedArray.put(element)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Kept names stay in their original order, and this string replaces the stored
                    // JSON for the rest of the method.
                    reorderedJson = weightedArray.toString()
                } else {
                    // Neither key is present, so this builds the same default list as the empty
                    // case below.
                    val defaultArray = JSONArray()
                    if (TextUtils.isEmpty(null)) {
                        try {
                            val configuration = activity.getResources().getConfiguration()
                            // Russian-locale devices get "vk" first; if reading the locale fails,
                            // it is simply left out.
                            if (configuration.locale.language == "ru") {
                                defaultArray.put("vk")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        AdOrderLogger.logOrder(
                            "a-v-h",
                            "f-v-h",
                            "a-v-m",
                            "a-v-r",
                            defaultArray,
                        )
                        // "mop" is appended after AdOrderLogger.logOrder has received the array,
                        // so it sits at the end of the list.
                        defaultArray.put("mop")
                    }
                    reorderedJson = defaultArray.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure above discards partial results and forces the default list.
                reorderedJson = ""
            }
        }
        // Reached with an empty stored JSON or after a failure; a filtered array that ends up
        // empty is "[]", not "", so it does not trigger this default.
        if (reorderedJson == "") {
            val defaultArray = JSONArray()
            if (TextUtils.isEmpty(null)) {
                try {
                    val configuration = activity.getResources().getConfiguration()
                    if (configuration.locale.language == "ru") {
                        defaultArray.put("vk")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AdOrderLogger.logOrder(
                    "a-v-h",
                    "f-v-h",
                    "a-v-m",
                    "a-v-r",
                    defaultArray,
                )
                defaultArray.put("mop")
            }
            reorderedJson = defaultArray.toString()
        }
        // Parses the final order into requests appended after the rewarded one.
        AdRequestHelper.parseRequests(requests, reorderedJson, layoutConfig)
        // When a custom reward order is set, it is merged with the final order before the id fill.
        if (TextUtils.isEmpty(customOrder)) {
            RequestListBuilder.fillVideoIds(reorderedJson, requests)
        } else {
            RequestListBuilder.fillVideoIds(
                OrderMerger.merge(customOrder, reorderedJson),
                requests,
            )
        }
        return requests
    }
}
