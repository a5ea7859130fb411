/*
 * Turns a JSON array of ad-unit strings into AdLoadParams entries appended to a caller-owned list.
 * Each string's prefix picks the ad format: native, native banner, banner, interstitial, rewarded
 * or app open. The prefix family picks how the id is read: "admob-" entries carry the id as plain
 * text, while "am1-" entries pass it through OrderMerger.decodeId first. addRequests fills in
 * defaults for null arguments and delegates to parseAdUnits, which only appends and never clears
 * the list.
 */
package app.rewardad

import ad.layout.AdLayoutConfig
import ad.model.AdConfig2
import ad.model.AdLoadParams
import placement.AdPlacement
import android.text.TextUtils
import app.ads2.OrderMerger
import org.json.JSONArray
import org.json.JSONException
import tokens.NameToken

object AdMobRequestLoader {
    /** The request builders' name for [parseAdUnits]; no order adds nothing. */
    @Suppress("UNCHECKED_CAST")
    fun addRequests(requests: ArrayList<AdLoadParams>, order: String?, layoutConfig: AdLayoutConfig?, placement: AdPlacement?) =
        parseAdUnits(requests as ArrayList<Any>, order ?: "[]", layoutConfig ?: AdLayoutConfig(), placement)

    /**
     * Entries are handled in array order, so requests are appended in the order the JSON lists
     * them. Strings that fail the filter below or match no known prefix are skipped without any
     * error.
     */
    fun parseAdUnits(
        allRequestParams: ArrayList<Any>,
        adUnitsJson: String,
        layoutConfig: AdLayoutConfig,
        placement: AdPlacement?
    ) {
        try {
            // Malformed JSON throws here and is caught below before anything is added. A failure
            // partway through the loop keeps the entries already appended.
            val jsonArray = JSONArray(adUnitsJson)
            val jSONArrayLength = jsonArray.length()
            for (i in 0 until jSONArrayLength) {
                val adUnit = jsonArray.getString(i)
                // Only ad units that carry the publisher id are used
                if (adUnit.contains("pub-0000000000000000".replace("pub", ""))) {
                    // The prefixes do not overlap: "admob-nb-x" does not start with "admob-n-",
                    // because the character after "n" is "b", not "-". So the order of these
                    // checks does not change which branch is taken.
                    if (adUnit.startsWith("admob-n-")) {
                        RequestListBuilder.addNativeItem(allRequestParams,
                            NameToken(adUnit.replace("admob-n-", "")), adUnit, layoutConfig
                        )
                    } else if (adUnit.startsWith("admob-nb-")) {
                        // replace removes every occurrence of the prefix text, not just the
                        // leading one; the remainder is used as the ad id.
                        val replace =
                            adUnit.replace("admob-nb-", "")
                        // An entry that is only a prefix, such as "admob-nb-", leaves an empty id
                        // and adds nothing. The plain native branches above make no such check;
                        // they hand the id straight to RequestListBuilder.
                        if (!TextUtils.isEmpty(replace)) {
                            val adLoadParam =
                                AdConfig2(replace)
                            // layout_id is written only for a non-zero layoutId, so a default
                            // AdLayoutConfig whose layoutId is 0 leaves the bundle without that
                            // key.
                            if (layoutConfig.layoutId != 0) {
                                adLoadParam.bundle.putInt("layout_id", layoutConfig.layoutId)
                            }
                            // ad_choices_position is set to 1 for every native banner, whether or
                            // not a layout id was added.
                            adLoadParam.bundle.putInt("ad_choices_position", 1)
                            // The request stores the full original entry, prefix included, next to
                            // the AdConfig2 holding the stripped id. For example, a passing
                            // "admob-nb-<id>" yields NATIVE_BANNER with "admob-nb-<id>" and
                            // AdConfig2("<id>").
                            allRequestParams.add(
                                AdLoadParams(
                                    AdEventReporter.NATIVE_BANNER, adUnit,
                                    adLoadParam
                                )
                            )
                        }
                    } else if (adUnit.startsWith("admob-b-")) {
                        val replace2 =
                            adUnit.replace("admob-b-", "")
                        if (!TextUtils.isEmpty(replace2)) {
                            allRequestParams.add(
                                AdLoadParams(
                                    AdEventReporter.BANNER,
                                    adUnit, AdConfig2(replace2)
                                )
                            )
                        }
                    } else if (adUnit.startsWith("admob-i-")) {
                        val replace3 =
                            adUnit.replace("admob-i-", "")
                        if (!TextUtils.isEmpty(replace3)) {
                            val adLoadParam2 =
                                AdConfig2(replace3)
                            // ad_position_key is added only for interstitials and only when a
                            // placement was given. Its key is cast to String, so a non-String key
                            // throws ClassCastException, which this catch does not handle.
                            if (placement != null) {
                                adLoadParam2.bundle.putString(
                                    "ad_position_key",
                                    placement.key as String
                                )
                            }
                            allRequestParams.add(
                                AdLoadParams(
                                    AdEventReporter.INTERSTITIAL, adUnit,
                                    adLoadParam2
                                )
                            )
                        }
                    } else if (adUnit.startsWith("admob-v-")) {
                        val replace4 =
                            adUnit.replace("admob-v-", "")
                        if (!TextUtils.isEmpty(replace4)) {
                            allRequestParams.add(
                                AdLoadParams(
                                    AdEventReporter.REWARDED, adUnit,
                                    AdConfig2(replace4)
                                )
                            )
                        }
                    } else if (adUnit.startsWith("admob-o-")) {
                        val replace5 =
                            adUnit.replace("admob-o-", "")
                        if (!TextUtils.isEmpty(replace5)) {
                            allRequestParams.add(
                                AdLoadParams(
                                    AdEventReporter.APP_OPEN, adUnit,
                                    AdConfig2(replace5)
                                )
                            )
                        }
                    } else if (adUnit.startsWith("am1-n-")) {
                        // Same formats as the "admob-" branches, except the stripped text is
                        // decoded by OrderMerger.decodeId before use. The emptiness checks that
                        // follow apply to the decoded result, not to the raw text.
                        RequestListBuilder.addNativeItem(allRequestParams, NameToken(OrderMerger.decodeId(
                            adUnit.replace("am1-n-", ""))), adUnit,
                            layoutConfig
                        )
                    } else if (adUnit.startsWith("am1-nb-")) {
                        // If decodeId returns an empty string for an "am1-nb-" entry, the entry is
                        // dropped just like an empty plain id.
                        val decodeId: String =
                            OrderMerger.decodeId(adUnit.replace("am1-nb-", ""))
                        if (!TextUtils.isEmpty(decodeId)) {
                            val adLoadParam3 =
                                AdConfig2(decodeId)
                            if (layoutConfig.layoutId != 0) {
                                adLoadParam3.bundle.putInt("layout_id", layoutConfig.layoutId)
                            }
                            adLoadParam3.bundle.putInt("ad_choices_position", 1)
                            allRequestParams.add(
                                AdLoadParams(
                                    AdEventReporter.NATIVE_BANNER, adUnit,
                                    adLoadParam3
                                )
                            )
                        }
                    } else if (adUnit.startsWith("am1-b-")) {
                        val decodeId2: String = OrderMerger.decodeId(adUnit.replace(
                            "am1-b-", ""
                        ))
                        if (!TextUtils.isEmpty(decodeId2)) {
                            allRequestParams.add(
                                AdLoadParams(
                                    AdEventReporter.BANNER,
                                    adUnit, AdConfig2(decodeId2)
                                )
                            )
                        }
                    } else if (adUnit.startsWith("am1-i-")) {
                        val decodeId3: String = OrderMerger.decodeId(adUnit.replace(
                            "am1-i-", ""
                        ))
                        if (!TextUtils.isEmpty(decodeId3)) {
                            val adLoadParam4 =
                                AdConfig2(decodeId3)
                            if (placement != null) {
                                adLoadParam4.bundle.putString(
                                    "ad_position_key",
                                    placement.key as String
                                )
                            }
                            allRequestParams.add(
                                AdLoadParams(
                                    AdEventReporter.INTERSTITIAL, adUnit,
                                    adLoadParam4
                                )
                            )
                        }
                    } else if (adUnit.startsWith("am1-v-")) {
                        val decodeId4: String = OrderMerger.decodeId(adUnit.replace(
                            "am1-v-", ""
                        ))
                        if (!TextUtils.isEmpty(decodeId4)) {
                            allRequestParams.add(
                                AdLoadParams(
                                    AdEventReporter.REWARDED, adUnit,
                                    AdConfig2(decodeId4)
                                )
                            )
                        }
                    } else if (adUnit.startsWith("am1-o-")) {
                        val decodeId5: String = OrderMerger.decodeId(adUnit.replace(
                            "am1-o-", ""
                        ))
                        if (!TextUtils.isEmpty(decodeId5)) {
                            allRequestParams.add(
                                AdLoadParams(
                                    AdEventReporter.APP_OPEN, adUnit,
                                    AdConfig2(decodeId5)
                                )
                            )
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            // Only JSONException is caught. The error is printed and the method returns normally,
            // so callers cannot tell a partial parse from a complete one.
            e.printStackTrace()
        }
    }
}
