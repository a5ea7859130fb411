package app.text

/** Small string helpers for ad-unit ids, JSON sniffing and URI schemes. */
object StringUtils {
    @JvmStatic
    fun startsWith(text: String?, prefix: String, ignoreCase: Boolean): Boolean =
        text != null && text.startsWith(prefix, ignoreCase)

    /** Replaces every occurrence of [old]; a null text gives "". */
    @JvmStatic
    fun replace(text: String?, old: String, new: String): String = text?.replace(old, new) ?: ""

    /** True for http and https. */
    @JvmStatic
    fun isNetworkScheme(scheme: String?): Boolean =
        scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)

    /**
     * An event id with the page's entry source appended, e.g. "a_iap_back_vip" and "home" give
     * "a_iap_back_vip_home". The trailing names (event kind, group, parameter) are not part of the id.
     */
    @JvmStatic
    fun buildEventId(event: String, source: String, kind: String, group: String, param: String): String =
        if (source.isEmpty()) event else event + "_" + source
}
