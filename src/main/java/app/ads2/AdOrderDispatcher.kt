/*
 * Turns order codes into ad load requests. Each add*Requests method maps one order string to an ad
 * source kind and a placement, asks findMatchingRequest for the first fitting entry in the full
 * request list, and appends that entry to a tempList the caller supplies. Calling these methods
 * once per order code builds tempList in call order, since each call appends at most one entry and
 * never removes any. The matchX and resolveParams functions pass their arguments straight through
 * to those methods. The object also holds an assertion helper and slash-path helpers that share no
 * state with the matchers.
 */
package app.ads2

import activity.AdSourceKind
import ad.model.AdLoadParams
import app.enhancer.net.DataCallback

object AdOrderDispatcher : DataCallback {
    @JvmStatic
    fun findMatchingRequest(
        sourceKind: String,
        placement: String,
        requestList: ArrayList<AdLoadParams>
    ): AdLoadParams? {
        // Scans in list order, so the first request that fits wins; an empty list gives null.
        for (dataRequest in requestList) {
            if (dataRequest.sourceKind == sourceKind) {
                // An empty asked-for placement matches only a request whose own placement is also
                // empty.
                if (placement.isEmpty() && dataRequest.placement.isEmpty()) {
                    return dataRequest
                }

                if (placement.isNotEmpty() && dataRequest.placement.isNotEmpty()) {
                    // A request stored with placement "n" matches any non-empty asked-for
                    // placement, so asking for "m" returns an "n" request if it comes before the
                    // "m" one in the list.
                    if (placement == dataRequest.placement || "n" == dataRequest.placement) {
                        return dataRequest
                    }
                }
            }
        }
        return null
    }

    @JvmStatic
    fun addInterstitialRequests(
        order: String,
        list: ArrayList<AdLoadParams>,
        tempList: ArrayList<AdLoadParams>
    ) {
        var matchedRequest: AdLoadParams? = null
        // The "am-i-*" codes pick the short placements h, m and r, while "ad_m-i-" codes use the
        // whole order string as the placement, so the request must be stored under that exact
        // string or under "n".
        if (order == "am-i-h") {
            matchedRequest = findMatchingRequest(AdSourceKind.interstitialSource, "h", list)
        } else if (order == "am-i-m") {
            matchedRequest = findMatchingRequest(AdSourceKind.interstitialSource, "m", list)
        } else if (order == "am-i-r") {
            matchedRequest = findMatchingRequest(AdSourceKind.interstitialSource, "r", list)
        } else if (order.startsWith("ad_m-i-")) {
            matchedRequest = findMatchingRequest(AdSourceKind.interstitialSource, order, list)
        }

        // An unknown order code, or no fitting request, leaves tempList unchanged.
        if (matchedRequest != null) {
            tempList.add(matchedRequest)
        }
    }

    @JvmStatic
    fun addBannerRequests(
        order: String,
        list: ArrayList<AdLoadParams>,
        tempList: ArrayList<AdLoadParams>
    ) {
        var matchedRequest: AdLoadParams? = null
        if (order == "am-b-h") {
            matchedRequest = findMatchingRequest(AdSourceKind.bannerSource, "h", list)
        } else if (order == "am-b-m") {
            matchedRequest = findMatchingRequest(AdSourceKind.bannerSource, "m", list)
        } else if (order == "am-b-r") {
            matchedRequest = findMatchingRequest(AdSourceKind.bannerSource, "r", list)
        } else if (order == "am-n-h") {
            matchedRequest = findMatchingRequest(AdSourceKind.nativeBannerSource, "h", list)
        } else if (order == "am-n-m") {
            matchedRequest = findMatchingRequest(AdSourceKind.nativeBannerSource, "m", list)
        } else if (order == "am-n-r") {
            matchedRequest = findMatchingRequest(AdSourceKind.nativeBannerSource, "r", list)
        } else if (order.startsWith("ad_m-b-")) {
            matchedRequest = findMatchingRequest(AdSourceKind.bannerSource, order, list)
        } else if (order.startsWith("ad_m-nb-")) {
            matchedRequest = findMatchingRequest(AdSourceKind.nativeBannerSource, order, list)
        }

        if (matchedRequest != null) {
            tempList.add(matchedRequest)
        }
    }

    @JvmStatic
    fun addNativeRequests(
        order: String,
        list: ArrayList<AdLoadParams>,
        tempList: ArrayList<AdLoadParams>
    ) {
        var matchedRequest: AdLoadParams? = null
        if (order == "am-n-h") {
            matchedRequest = findMatchingRequest(AdSourceKind.nativeSource, "h", list)
        } else if (order == "am-n-m") {
            matchedRequest = findMatchingRequest(AdSourceKind.nativeSource, "m", list)
        } else if (order == "am-n-r") {
            matchedRequest = findMatchingRequest(AdSourceKind.nativeSource, "r", list)
        } else if (order.startsWith("ad_m-n-")) {
            matchedRequest = findMatchingRequest(AdSourceKind.nativeSource, order, list)
        }

        if (matchedRequest != null) {
            tempList.add(matchedRequest)
        }
    }

    @JvmStatic
    fun addSplashRequests(
        order: String,
        list: ArrayList<AdLoadParams>,
        tempList: ArrayList<AdLoadParams>
    ) {
        var matchedRequest: AdLoadParams? = null
        if (order == "am-s-h") {
            matchedRequest = findMatchingRequest(AdSourceKind.splashSource, "h", list)
        } else if (order == "am-s-m") {
            matchedRequest = findMatchingRequest(AdSourceKind.splashSource, "m", list)
        } else if (order == "am-s-r") {
            matchedRequest = findMatchingRequest(AdSourceKind.splashSource, "r", list)
        } else if (order.startsWith("ad_m-o-")) {
            matchedRequest = findMatchingRequest(AdSourceKind.splashSource, order, list)
        }

        if (matchedRequest != null) {
            tempList.add(matchedRequest)
        }
    }

    @JvmStatic
    fun addVideoRequests(
        order: String,
        list: ArrayList<AdLoadParams>,
        temp_list: ArrayList<AdLoadParams>
    ) {
        var matchedRequest: AdLoadParams? = null
        if (order == "am-v-h") {
            matchedRequest = findMatchingRequest(AdSourceKind.videoSource, "h", list)
        } else if (order == "am-v-m") {
            matchedRequest = findMatchingRequest(AdSourceKind.videoSource, "m", list)
        } else if (order == "am-v-r") {
            matchedRequest = findMatchingRequest(AdSourceKind.videoSource, "r", list)
        } else if (order.startsWith("ad_m-v-")) {
            matchedRequest = findMatchingRequest(AdSourceKind.videoSource, order, list)
        }

        if (matchedRequest != null) {
            temp_list.add(matchedRequest)
        }
    }

    // The request-list builders' names for the matchers above (app/rewardad/RequestListBuilder).
    @JvmStatic fun resolveParams(sourceKind: String, placement: String, requestList: ArrayList<AdLoadParams>) = findMatchingRequest(sourceKind, placement, requestList)
    @JvmStatic fun matchInterstitial(order: String, list: ArrayList<AdLoadParams>, tempList: ArrayList<AdLoadParams>) = addInterstitialRequests(order, list, tempList)
    @JvmStatic fun matchOpen(order: String, list: ArrayList<AdLoadParams>, tempList: ArrayList<AdLoadParams>) = addSplashRequests(order, list, tempList)
    @JvmStatic fun matchVideo(order: String, list: ArrayList<AdLoadParams>, tempList: ArrayList<AdLoadParams>) = addVideoRequests(order, list, tempList)
    @JvmStatic fun matchNative(order: String, list: ArrayList<AdLoadParams>, tempList: ArrayList<AdLoadParams>) = addNativeRequests(order, list, tempList)
    /**
     * matchAny forwards only to the banner and native-banner matcher, not to every ad type.
     */
    @JvmStatic fun matchAny(order: String, list: ArrayList<AdLoadParams>, tempList: ArrayList<AdLoadParams>) = addBannerRequests(order, list, tempList)

    override fun onSuccess2(jsonString: String) {
    }

    override fun onFailure(e: Exception) {
    }

    fun hardAssert(b: Boolean, format: String, vararg args: Any?) {
        if (!b) {
            // The message is formatted only when the check fails, so passing calls cost nothing;
            // placeholders that don't fit args make String.format throw its own exception in place
            // of the AssertionError.
            throw AssertionError("hardAssert failed: ${String.format(format, *args)}")
        }
    }

    fun joinPath(pathSegments: List<String>): String {
        // An empty list gives the root "/", but a non-empty list gets no leading slash: ["a","b"]
        // gives "a/b".
        if (pathSegments.isEmpty()) {
            return "/"
        }
        val result = StringBuilder()
        var first = true
        for (segment in pathSegments) {
            // The first flag puts slashes only between segments, so ["a"] gives "a".
            if (!first) {
                result.append("/")
            }
            first = false
            result.append(segment)
        }
        return result.toString()
    }

    fun splitPath(path: String): ArrayList<String> {
        val output = ArrayList<String>()
        val segments = path.split("/")
        for (i in segments.indices) {
            val segment = segments[i]
            // Empty pieces from leading, trailing or doubled slashes are dropped: "/a//b/" gives
            // ["a","b"], and "" or "/" gives an empty list, so joinPath(splitPath("/a")) gives
            // "a", not "/a".
            if (segment.isNotEmpty()) {
                output.add(segment)
            }
        }
        return output
    }
}
