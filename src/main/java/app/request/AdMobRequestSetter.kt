/*
 * Turns a JSON array of ad order strings into AdLoadParams entries, and builds download-icon
 * labels. Each order's prefix picks the ad source: banner, interstitial, video, native, or cover
 * through addCoverRequest in LazyKt.kt. What remains after the prefix becomes the AdConfig2 id,
 * and each config built here carries an account_id string in its bundle. The caller owns the
 * output list, which is only appended to, so entries from several calls pile up. The optional
 * AdLayoutConfig affects only native and cover entries.
 */
package app.request

import ai.photo.enhancer.photoclear.R

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import ad.model.AdConfig2
import ad.model.AdLoadParams
import ad.layout.AdLayoutConfig
import app.account.RefreshCallback
import app.credits2.LocaleUtils
import app.media2.DrawableSpan
import app.text.StringUtils
import ads.interstitial.AccountSource as Source
import androidx.core.content.ContextCompat
import org.json.JSONArray
import org.json.JSONException

object AdMobRequestSetter {

    /**
     * Parses a JSON array of {@code in_m-*} ad order strings and appends
     * the corresponding {@link AdLoadParams} to {@code out}.
     */
    @JvmStatic
    /** The request builders' name for [parseOrders]; no order adds nothing. */
    fun addRequests(out: ArrayList<AdLoadParams>, json: String?, coverCfg: AdLayoutConfig?) = parseOrders(out, json ?: "[]", coverCfg)

    /**
     * Orders are read in array order and appended in that order. A string matching none of the
     * five prefixes is skipped, as is one whose remaining id is null or empty. For example,
     * ["in_m-i-42", "other"] adds one INTERSTITIAL entry keyed by the full string "in_m-i-42".
     * Malformed JSON stops the loop, but entries added before the failure stay in out.
     */
    fun parseOrders(out: ArrayList<AdLoadParams>, json: String, coverCfg: AdLayoutConfig?) {
        try {
            val arr = JSONArray(json)
            for (i in 0 until arr.length()) {
                val order = arr.getString(i)
                when {
                    // The full order string, prefix included, goes into AdLoadParams, while only
                    // the id left by StringUtils.replace goes into AdConfig2.
                    StringUtils.startsWith(order, "in_m-b-", false) -> {
                        val id = StringUtils.replace(order, "in_m-b-", "")
                        if (!id.isNullOrEmpty()) {
                            val cfg = AdConfig2(id)
                            cfg.bundle.putString(
                                "account_id",
                                "YOUR_AD_ACCOUNT_ID"
                            )
                            out.add(
                                AdLoadParams(
                                    ads.interstitial.AccountSource.BANNER,
                                    order,
                                    cfg
                                )
                            )
                        }
                    }
                    StringUtils.startsWith(order, "in_m-i-", false) -> {
                        val id = StringUtils.replace(order, "in_m-i-", "")
                        if (!id.isNullOrEmpty()) {
                            val cfg = AdConfig2(id)
                            cfg.bundle.putString(
                                "account_id",
                                "YOUR_AD_ACCOUNT_ID"
                            )
                            out.add(
                                AdLoadParams(
                                    ads.interstitial.AccountSource.INTERSTITIAL,
                                    order,
                                    cfg
                                )
                            )
                        }
                    }
                    StringUtils.startsWith(order, "in_m-v-", false) -> {
                        val id = StringUtils.replace(order, "in_m-v-", "")
                        if (!id.isNullOrEmpty()) {
                            val cfg = AdConfig2(id)
                            cfg.bundle.putString(
                                "account_id",
                                "YOUR_AD_ACCOUNT_ID"
                            )
                            out.add(
                                AdLoadParams(
                                    ads.interstitial.AccountSource.VIDEO,
                                    order,
                                    cfg
                                )
                            )
                        }
                    }
                    // Cover orders go through addCoverRequest, which does its own empty-id check
                    // and can also copy a cover width from coverCfg.
                    StringUtils.startsWith(order, "in_m-n-", false) -> {
                        addCoverRequest(
                            out,
                            RefreshCallback(StringUtils.replace(order, "in_m-n-", "")),
                            coverCfg,
                            order
                        )
                    }
                    // "in_m-nb-" and "in_m-n-" differ at the seventh character, so neither prefix
                    // shadows the other. Native entries take layout_id only when coverCfg exists
                    // with a non-zero layoutId, and they never get a cover width.
                    StringUtils.startsWith(order, "in_m-nb-", false) -> {
                        val id = StringUtils.replace(order, "in_m-nb-", "")
                        if (!id.isNullOrEmpty()) {
                            val cfg = AdConfig2(id)
                            cfg.bundle.putString(
                                "account_id",
                                "YOUR_AD_ACCOUNT_ID"
                            )
                            if (coverCfg != null && coverCfg.layoutId != 0) {
                                cfg.bundle.putInt(
                                    "layout_id",
                                    coverCfg.layoutId
                                )
                            }
                            out.add(
                                AdLoadParams(
                                    Source.NATIVE,
                                    order,
                                    cfg
                                )
                            )
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            // Only JSONException is caught, and it is printed rather than rethrown, so callers get
            // a partly filled or unchanged list.
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun appendIconText(ctx: Context, text: String, width: Int, paddingDp: Int): CharSequence {
        // A missing drawable falls back to returning the plain text unchanged.
        val icon = ContextCompat.getDrawable(
            ctx, R.drawable.ic_download
        ) ?: return text
        // The bounds form a width-by-width square, so width alone sets the icon's size.
        icon.setBounds(0, 0, width, width)
        // Right-to-left means LocaleUtils reports direction 1; the flag is passed on to
        // DrawableSpan.
        val rtl = LocaleUtils.getLayoutDirection(ctx, "context", ctx, "<this>", 0) == 1
        val ssb = SpannableStringBuilder(text)
        // A trailing space gives the span one character to cover. For "Save" the span runs from
        // index 4 to 5, leaving the text itself unstyled.
        ssb.append(" ")
        ssb.setSpan(
            DrawableSpan(icon, paddingDp, rtl),
            ssb.length - 1,
            ssb.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ssb
    }

    /**
     * Returns true if the edb flag is enabled in the intent.
     */
    @JvmStatic
    fun isEdbIntent(intent: Intent): Boolean =
        intent.getBooleanExtra("ie_edb_do", false)
}
