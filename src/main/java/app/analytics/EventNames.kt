/*
 * Turns numeric source and action codes into the string labels used in event names, and logs a
 * "subscribe_show" event whose item_id combines them. logSubscribeShow builds
 * "<source>_<action>_<t|f>" from the two lookups and the offer check. It sends nothing while
 * BaseAnalyticsHelper.application is null.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import app.tracking.EventTracker
import app.util.ordering.RandomUtil
import provider.IapHelper

object EventNames {

    /**
     * Unknown codes map to an empty string, so the event name still gets built with an empty
     * segment.
     */
    fun sourceName(source: Int): String {
        return when (source) {
            1000 -> "guide"
            1001 -> "enhance"
            1002 -> "face"
            1003 -> "filters"
            1004 -> "aivideo"
            1005 -> "hdvideo"
            1006 -> "airestore"
            1007 -> "avatar"
            1008 -> "other"
            1009 -> "iapsource"
            1010 -> "retouch"
            1011 -> "brarelor"
            else -> ""
        }
    }

    /**
     * Codes are grouped by hundreds or thousands per feature; any code not listed yields "".
     */
    fun actionName(action: Int): String {
        return when (action) {
            2000 -> "guide1"
            2500 -> "hdvideochoose"
            2600 -> "airestorechoose"
            2700 -> "avatariap"
            2400 -> "aivideoiap"
            2401 -> "aivideoiappop"
            2100 -> "enhancechoose"
            2101 -> "enhancesave"
            2102 -> "enhance3x"
            2103 -> "enhanceactivity"
            2104 -> "enhancewatermark"
            2200 -> "facetips"
            2201 -> "facechoose"
            2202 -> "facesave"
            2203 -> "facetemp"
            2204 -> "facewatermark"
            2301 -> "filterschoose"
            2302 -> "filterspro"
            2303 -> "filterssave"
            2304 -> "filtersunlock"
            2305 -> "filterstemp"
            2306 -> "filtersretry"
            2307 -> "filtershd"
            2308 -> "filterswatermark"
            2800 -> "open2"
            2801 -> "normal"
            2802 -> "homeactivity"
            2803 -> "retention"
            2804 -> "viewsavefail"
            2900 -> "upgrade"

            2901 -> "compliantfree"
            2902 -> "compliantnotrial"
            3000 -> "retouchauto"
            3001 -> "retouchcircle"
            3002 -> "retouchskin"

            3003 -> "aieditorsub"
            3004 -> "aieditorpop"
            3005 -> "aieditorcredit"
            3006 -> "aieditoriap"
            3007 -> "aieditoriappack"

            3008 -> "aieditorpack"
            3009 -> "aieditorpackresult"
            3010 -> "aieditoriapresult"
            else -> ""
        }
    }

    fun logSubscribeShow(context: Context, source: Int, action: Int) {
        val sourceStr = sourceName(source)
        val actionStr = actionName(action)
        // When IapHelper has no instance the offer flag defaults to true, giving "t".
        val hasOffer = IapHelper.instance?.checkOffer(context) ?: true
        val offerFlag = if (hasOffer) "t" else "f"
        // For source 1001, action 2101 and an offer this is "enhance_enhancesave_t"; with unknown
        // codes and no offer it becomes "__f".
        val eventName = "${sourceStr}_${actionStr}_$offerFlag"
        val application = BaseAnalyticsHelper.application
        if (application != null) {
            // The content type from RandomUtil is sent alongside the composed name as
            // content_type.
            val contentType = RandomUtil.contentType(application)
            val bundle = Bundle()
            bundle.putString("content_type", contentType)
            bundle.putString("item_id", eventName)
            EventTracker.track(application, "subscribe_show", bundle, true)
        }
    }

}
