/*
 * Holds helpers for the ad request code. addCoverRequest builds COVER entries for
 * AdMobRequestSetter.parseOrders, logLongString reformats JSON text, the lazy overloads pick a
 * Lazy implementation per thread-safety mode, and wrapForRtl marks text for right-to-left layouts.
 */
package app.request

import android.content.Context
import kotlinutil.Lazy
import kotlin.Lazy as Lazy2
import kotlinutil.LazyImpl
import kotlinutil.LazyNoLock
import kotlinutil.LazyReplaceable
import kotlin.LazyThreadSafetyMode
import kotlinutil.ResultKt
import ad.model.AdConfig2
import ad.model.AdLoadParams
import ads.interstitial.AccountSource
import app.credits2.LocaleUtils
import app.text.StringIndexUtils
import app.text.StringUtils
import kotlin.Function0
import org.json.JSONArray
import org.json.JSONObject
import app.upload.PopupKeyFactory
import ad.layout.AdLayoutConfig
import app.account.RefreshCallback

fun addCoverRequest(list: ArrayList<AdLoadParams>, callback: RefreshCallback, adLayoutConfig: AdLayoutConfig?, str: String) {
    // Nothing is added when the callback's value is null or empty. str is the original order
    // string and becomes the entry's key.
    val value = callback.value as String?
    if (value != null && !value.isEmpty()) {
        val adConfig2 = AdConfig2(value)
        adConfig2.bundle.putString("account_id", "YOUR_AD_ACCOUNT_ID")
        if (adLayoutConfig != null) {
            if (adLayoutConfig.layoutId != 0) {
                adConfig2.bundle.putInt("layout_id", adLayoutConfig.layoutId)
            }
            // cover_width is written only for a positive amount. An AdLayoutConfig with layoutId 0
            // and amount 0 leaves only account_id in the bundle.
            adLayoutConfig.cover?.let { metricValue ->
                if (metricValue.amount > 0.0f) {
                    adConfig2.bundle.putFloat("cover_width", metricValue.amount)
                }
            }
        }
        list.add(AdLoadParams(AccountSource.COVER, str, adConfig2))
    }
}

fun String.logLongString() {
    try {
        var trim: String = StringIndexUtils.trim(this).toString()
        // Text starting with { or [ is reparsed and written out again with a 4-space indent; any
        // other text stays as trimmed.
        if (StringUtils.startsWith(trim, "{", false)) {
            trim = JSONObject(trim).toString(4)
        } else if (StringUtils.startsWith(trim, "[", false)) {
            trim = JSONArray(trim).toString(4)
        }
        val length: Int = trim.length
        var offset: Int = 0

        // Steps through the text in chunks of 4000 characters
        while (offset < length) {
            offset += 4000
            if (offset > length) {
                offset = length
            }
        }
    } catch (th: Throwable) {
        // Every Throwable, including a JSON parse failure, is caught here, so the extension never
        // throws to its caller.
        ResultKt.createFailure(th)
    }
}

fun <T> lazy(mode: LazyThreadSafetyMode, initializer: Function0<T>): Lazy2<T> {
    // SYNCHRONIZED yields the same Lazy type the one-argument overload builds. PUBLICATION and
    // NONE both pass LazyNoLock and differ only in LazyImpl versus LazyReplaceable.
    return when (mode) {
        LazyThreadSafetyMode.SYNCHRONIZED -> Lazy(initializer)
        LazyThreadSafetyMode.PUBLICATION -> LazyImpl(initializer, LazyNoLock)
        LazyThreadSafetyMode.NONE -> LazyReplaceable(initializer, LazyNoLock)
    }
}

fun <T> lazy(initializer: Function0<T>): Lazy<T> {
    val lazy: Lazy<T> = Lazy(initializer)
    return lazy
}

/** The same with the context passed first. */
fun wrapForRtl(context: Context, str: String): String = context.wrapForRtl(str)

@JvmName("wrapForRtlText")
fun Context.wrapForRtl(str: String): String {
    // U+200F is the Unicode right-to-left mark. It is prepended only when LocaleUtils reports
    // direction 1; otherwise str comes back unchanged.
    return if (LocaleUtils.getLayoutDirection(this, "context", this, "<this>", 0) == 1) PopupKeyFactory.concat("\u200f", str) else str
}
