/*
 * Turns a JSON array of prefixed source ids into AdLoadParams entries appended to a caller's list.
 * Each id's prefix selects the request kind: banner, interstitial, native, rewarded, layout-based
 * via AdUtils, or a support class with layout extras; ids with no known prefix are skipped. The
 * text left after the prefix becomes the AdConfig2 id, while the full prefixed id is kept as the
 * request label. addRequests supplies a blank layout config when the caller passes none.
 */
package ad.request

import ad.layout.AdLayoutConfig
import ad.model.AdConfig2
import ad.model.AdLoadParams
import placement.AdPlacement
import activity.AdSourceKind as AdClassNames
import android.content.Context
import android.text.TextUtils
import app.ads2.AdUtils
import app.text.StringUtils
import org.json.JSONArray
import org.json.JSONException
import tokens.KeyToken

/**
 * Parses ad priority strings into [AdLoadParams] requests.
 */
object AdRequestParser {

    /** The request builders' name for [parseRequests]. */
    @JvmStatic
    fun addRequests(context: Context, requests: ArrayList<AdLoadParams>, json: String?, layoutConfig: AdLayoutConfig?, placement: AdPlacement?) =
        parseRequests(context, requests, json, layoutConfig ?: AdLayoutConfig(), placement)

    /**
     * Appends to the given list in place and leaves existing entries untouched, so callers decide
     * the ordering by what they add first.
     */
    @JvmStatic
    fun parseRequests(
        context: Context,
        requests: ArrayList<AdLoadParams>,
        json: String?,
        layoutConfig: AdLayoutConfig,
        placement: AdPlacement?,
    ) {
        // A null json adds nothing. A malformed json or a non-string element throws JSONException,
        // which is caught here. Requests added before the failure stay in the list and the
        // remaining entries are dropped.
        try {
            val array = JSONArray(json ?: return)
            for (i in 0 until array.length()) {
                val id = array.getString(i)
                // Prefixes are tested in order; an "ad_m-nb-" id never matches the "ad_m-n-"
                // branch because the character after "n" is "b", not "-".
                when {
                    StringUtils.startsWith(id, "ad_m-b-", false) -> {
                        // Example: "ad_m-b-123" yields rawId "123" and a banner request labelled
                        // "ad_m-b-123", while a bare prefix gives an empty rawId and adds nothing.
                        val rawId = StringUtils.replace(id, "ad_m-b-", "")
                        if (!TextUtils.isEmpty(rawId)) {
                            val extra = AdConfig2(rawId)
                            appendCommonConfig(extra)
                            requests.add(
                                AdLoadParams(
                                    AdClassNames.bannerAdClassName,
                                    id,
                                    extra,
                                ),
                            )
                        }
                    }

                    StringUtils.startsWith(id, "ad_m-i-", false) -> {
                        val rawId = StringUtils.replace(id, "ad_m-i-", "")
                        if (!TextUtils.isEmpty(rawId)) {
                            val extra = AdConfig2(rawId)
                            appendCommonConfig(extra)
                            // Only interstitials carry the placement key; the key is cast to
                            // String, so a key of another type throws ClassCastException, which
                            // the JSONException handler does not catch.
                            placement?.let {
                                extra.extras.putString(
                                    "ad_position_key",
                                    it.key as String,
                                )
                            }
                            requests.add(
                                AdLoadParams(
                                    AdClassNames.interstitialAdClassName,
                                    id,
                                    extra,
                                ),
                            )
                        }
                    }

                    // The "ad_m-v-" prefix maps to nativeAdClassName, and "ad_m-o-" below maps to
                    // rewardedAdClassName.
                    StringUtils.startsWith(id, "ad_m-v-", false) -> {
                        val rawId = StringUtils.replace(id, "ad_m-v-", "")
                        if (!TextUtils.isEmpty(rawId)) {
                            val extra = AdConfig2(rawId)
                            appendCommonConfig(extra)
                            requests.add(
                                AdLoadParams(
                                    AdClassNames.nativeAdClassName,
                                    id,
                                    extra,
                                ),
                            )
                        }
                    }

                    StringUtils.startsWith(id, "ad_m-o-", false) -> {
                        val rawId = StringUtils.replace(id, "ad_m-o-", "")
                        if (!TextUtils.isEmpty(rawId)) {
                            val extra = AdConfig2(rawId)
                            appendCommonConfig(extra)
                            requests.add(
                                AdLoadParams(
                                    AdClassNames.rewardedAdClassName,
                                    id,
                                    extra,
                                ),
                            )
                        }
                    }

                    StringUtils.startsWith(id, "ad_m-n-", false) -> {
                        // There is no empty check here: the remainder is wrapped in KeyToken, and
                        // AdUtils.addLayoutRequest decides what to add using layoutConfig.
                        AdUtils.addLayoutRequest(
                            requests,
                            KeyToken(StringUtils.replace(id, "ad_m-n-", "")),
                            id,
                            layoutConfig,
                        )
                    }

                    StringUtils.startsWith(
                        id,
                        "ad_m-nb-",
                        false,
                    ) -> {
                        val rawId = StringUtils.replace(id, "ad_m-nb-", "")
                        if (!TextUtils.isEmpty(rawId)) {
                            val extra = AdConfig2(rawId)
                            val layoutId = layoutConfig.layoutId
                            // Zero is treated as unset, so no layout_id extra is written.
                            if (layoutId != 0) {
                                extra.extras.putInt("layout_id", layoutId)
                            }
                            appendCommonConfig(extra)
                            // Always 1 for this kind of request, written after the common config.
                            extra.extras.putInt("ad_choices_position", 1)
                            requests.add(
                                AdLoadParams(
                                    AdClassNames.adSupportClassName,
                                    id,
                                    extra,
                                ),
                            )
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun appendCommonConfig(extra: AdConfig2) {
        val commonConfig = ""
        if (commonConfig != "") {
            extra.extras.putString("common_config", commonConfig)
        }
    }
}
