/*
 * Builds the parameter map for a purchase verification request, and maps numeric screen or feature
 * codes to event names. buildRequestParams sends the package name, a fixed mode type and the app
 * version as plain values, and puts the product id, token and package name into one encrypted
 * "data" field. Every one-line alias routes to getScreenName, so for a given id each alias returns
 * the same "s_" name. getFeatureName keeps a parallel table with the "f_" prefix. Nothing is
 * stored between calls.
 */
package app.iap2

import android.content.Context
import app.config6.AesHelper
import app.coroutine.CharDecodeState
import info.AppInfo
import org.json.JSONObject

/**
 * IAP 请求参数构建，以及场景/功能编码到事件名的映射。
 */
object EventNames : CharDecodeState {
    /**
     * Builds a new map on each call, so callers may change it freely. For productId "p1" and token
     * "t", "data" holds the encrypted text of a JSON object with productid "p1", token "t" and
     * packageName set to the app's package.
     */
    @JvmStatic
    fun buildRequestParams(context: Context, productId: String, token: String): HashMap<String, String> {
        val params = HashMap<String, String>()
        // Both this value and the packageName inside the encrypted JSON come from
        // applicationContext, so the two always match.
        params["pkg"] = context.applicationContext.packageName
        params["modetype"] = "1"
        params["version"] = AppInfo.versionName(context)

        val data = JSONObject()
        data.put("productid", productId)
        data.put("token", token)
        data.put("packageName", context.applicationContext.packageName)

        // Only the inner JSON is encrypted. The pkg, modetype and version values travel in plain
        // form beside it.
        params["data"] = AesHelper.encrypt(context, data.toString())
        return params
    }

    /** The verification request parameters, as buildRequestParams makes them. */
    @JvmStatic
    fun build(context: Context, productId: String, token: String): HashMap<String, String> =
        buildRequestParams(context, productId, token)

    /** Reports a billing failure under [tag], as CrashReporter does. */
    @JvmStatic
    fun reportError(context: Context, e: Throwable, tag: String) = CrashReporter.reportError(context, e, tag)

    /** The first-log name of a purchase started from the screen or flow [id]. */
    @JvmStatic
    fun forFlow(id: Int): String = getScreenName(id)

    /**
     * Alias of getScreenName; for example, forId(5) returns "s_view_filter".
     */
    @JvmStatic
    fun forId(id: Int): String = getScreenName(id)

    /**
     * Request codes share the screen id numbering, because the value is passed through unchanged.
     */
    @JvmStatic
    fun forRequestCode(id: Int): String = getScreenName(id)

    /** The purchase's event name for the price page [id] an IAP screen was opened with. */
    @JvmStatic
    fun mapPriceId(id: Int): String = getScreenName(id)

    /**
     * Covers the same ids as getScreenName, with "f_" in place of "s_": 12 gives "f_iapbackC" here
     * and "s_iapbackC" there. If an id is added to one table and not the other, the two names go
     * out of step.
     */
    @JvmStatic
    fun getFeatureName(id: Int): String {
        // Ids 36 to 38, zero, negatives and anything above 52 all fall to else and return an empty
        // string, not an exception.
        return when (id) {
            1 -> "f_home"
            2 -> "f_proenhance"
            3 -> "f_rewardvideo_undone"
            4 -> "f_view_3x"
            5 -> "f_view_filter"
            6 -> "f_view_save"
            7 -> "f_view_quit"
            8 -> "f_setcard"
            9 -> "f_guideB"
            10 -> "f_activity_auto"
            11 -> "f_activity_3x"
            12 -> "f_iapbackC"
            13 -> "f_facelist"
            14 -> "f_proface"
            15 -> "f_face_save"
            16 -> "f_face_quit"
            17 -> "f_temppop"
            18 -> "f_facetip"
            19 -> "f_result"
            20 -> "f_open2"
            21 -> "f_watermark"
            22 -> "f_avatarline"
            23 -> "f_profilters"
            24 -> "f_filters_save"
            25 -> "f_filters_view"
            26 -> "f_filters_more"
            27 -> "f_filters_redraw"
            28 -> "f_filters_unlock"
            29 -> "f_filters_watermark"
            30 -> "f_videopro"
            31 -> "f_view_banner"
            32 -> "f_hdvideo"
            33 -> "f_resultpro"
            34 -> "f_filters_hd"
            35 -> "f_prorenew"
            39 -> "f_iapbackN"
            40 -> "f_airestore"
            41 -> "f_airestore_view"
            42 -> "f_iapupgrade"
            43 -> "f_portrait_hd"
            44 -> "f_portraitspeed"
            45 -> "f_group_hd"
            46 -> "f_groupspeed"
            47 -> "f_hdrestore"
            48 -> "f_filters_newfilters"
            49 -> "f_brarelor"
            50 -> "f_airetouch_auto"
            51 -> "f_airetouch_darkcircle"
            52 -> "f_airetouch_skin"
            else -> ""
        }
    }

    // The purchase-source name of screen [id], under the names the purchase call sites use.

    @JvmStatic
    fun nameFor(id: Int): String = getScreenName(id)

    @JvmStatic
    fun getName(id: Int): String = getScreenName(id)

    @JvmStatic
    fun eventNameFor(id: Int): String = getScreenName(id)

    /**
     * The flow type is used directly as a screen id. For example, flow type 30 gives "s_videopro".
     */
    @JvmStatic
    fun fromFlowType(flowType: Int): String = getScreenName(flowType)

    @JvmStatic
    fun fromCode(code: Int): String = getScreenName(code)

    /**
     * Every alias above resolves through this table, so renaming an entry here changes what all of
     * them return.
     */
    @JvmStatic
    fun getScreenName(id: Int): String {
        // Unlisted ids (36 to 38, zero or less, above 52) return an empty string, and callers get
        // no sign that the id was unknown.
        return when (id) {
            1 -> "s_home"
            2 -> "s_proenhance"
            3 -> "s_rewardvideo_undone"
            4 -> "s_view_3x"
            5 -> "s_view_filter"
            6 -> "s_view_save"
            7 -> "s_view_quit"
            8 -> "s_setcard"
            9 -> "s_guideB"
            10 -> "s_activity_auto"
            11 -> "s_activity_3x"
            12 -> "s_iapbackC"
            13 -> "s_facelist"
            14 -> "s_proface"
            15 -> "s_face_save"
            16 -> "s_face_quit"
            17 -> "s_temppop"
            18 -> "s_facetip"
            19 -> "s_result"
            20 -> "s_open2"
            21 -> "s_watermark"
            22 -> "s_avatarline"
            23 -> "s_profilters"
            24 -> "s_filters_save"
            25 -> "s_filters_view"
            26 -> "s_filters_more"
            27 -> "s_filters_redraw"
            28 -> "s_filters_unlock"
            29 -> "s_filters_watermark"
            30 -> "s_videopro"
            31 -> "s_view_banner"
            32 -> "s_hdvideo"
            33 -> "s_resultpro"
            34 -> "s_filters_hd"
            35 -> "s_prorenew"
            39 -> "s_iapbackN"
            40 -> "s_airestore"
            41 -> "s_airestore_view"
            42 -> "s_iapupgrade"
            43 -> "s_portrait_hd"
            44 -> "s_portraitspeed"
            45 -> "s_group_hd"
            46 -> "s_groupspeed"
            47 -> "s_hdrestore"
            48 -> "s_filters_newfilters"
            49 -> "s_brarelor"
            50 -> "s_airetouch_auto"
            51 -> "s_airetouch_darkcircle"
            52 -> "s_airetouch_skin"
            else -> ""
        }
    }
}
