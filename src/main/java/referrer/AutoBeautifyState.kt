package referrer

/**
 * Install-source checks on referrer strings (the same rules as app.tracking.AdAttribution's
 * classifySource and isMetaAppUrl).
 */
object AutoBeautifyState {
    /**
     * The install-source flag of a Play referrer: 1 Google Ads, 4 AppLovin, 6 Moloco, 3 Meta,
     * 0 organic or unset medium, 99 anything else. The first match wins.
     */
    @JvmStatic
    fun sourceFlag(referrer: String): Int {
        return if (referrer.startsWith("gclid")) {
            1
        } else if (referrer.startsWith("applovin")) {
            4
        } else if (referrer.startsWith("moloco")) {
            6
        } else if (isKnownSource(referrer)) {
            3
        } else if (referrer.contains("utm_medium=organic") ||
            referrer.contains("utm_medium=(not%20set)")
        ) {
            0
        } else {
            99
        }
    }

    /** True for a Meta (Facebook / Instagram) install referrer; null or empty is never one. */
    @JvmStatic
    fun isKnownSource(referrer: String?): Boolean {
        if (referrer.isNullOrEmpty()) return false
        return referrer.contains("apps.facebook.com") ||
                referrer.contains("apps.instagram.com") ||
                (referrer.contains("data") && referrer.contains("nonce"))
    }
}
