package referrer

import app.tracking.AdAttribution

/**
 * Install-source checks on referrer strings, under the names the referrer listener calls; the rules
 * are app.tracking.AdAttribution's classifySource and isMetaAppUrl.
 */
object AutoBeautifyState {
    /**
     * The install-source flag of a Play referrer: 1 Google Ads, 4 AppLovin, 6 Moloco, 3 Meta,
     * 0 organic or unset medium, 99 anything else. The first match wins.
     */
    @JvmStatic
    fun sourceFlag(referrer: String): Int = AdAttribution.run { referrer.classifySource() }

    /** True for a Meta (Facebook / Instagram) install referrer; null or empty is never one. */
    @JvmStatic
    fun isKnownSource(referrer: String?): Boolean = AdAttribution.isMetaAppUrl(referrer)
}
