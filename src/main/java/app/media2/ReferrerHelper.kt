package app.media2

import ai.photo.enhancer.photoclear.base.ProApplication
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.PreferenceKeys
import app.prefs.PhotoPrefRepository
import app.text.StringIndexUtils
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import log.LogUtil

/**
 * Helper object for processing and handling install referrer data.
 * Extracts and processes UTM parameters, tracks analytics events,
 * and updates preferences based on referrer information.
 */
object ReferrerHelper {

    /**
     * A coroutine scope for performing referral data processing off the main thread.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Processes install referrer data, extracts UTM parameters,
     * and triggers analytics or preference updates as needed.
     *
     * @param referrer The raw referrer string from the Play Install Referrer API.
     * @param application The application context, used for analytics and preference handling.
     */
    fun handleReferrer(
        referrer: String?,
        application: ProApplication
    ) {
        // If referrer data is missing or empty, nothing to process.
        if (referrer.isNullOrEmpty()) return

        // Outer catch logs any parse failure; processing never throws to the caller.
        try {
            // Decode referrer data to handle URL-encoded values gracefully.
            val decodedReferrer = try {
                URLDecoder.decode(referrer, StandardCharsets.UTF_8.name())
            } catch (error: Exception) {
                // If decoding fails, fallback to original string.
                referrer
            }

            // Parse UTM parameters from the referrer data.
            val utmParams = HashMap<String, String>()
            // Pairs without "=" or with an empty key are dropped; a repeated key keeps the last
            // value, and a value may itself contain "=".
            decodedReferrer.split("&").forEach { param ->
                val separatorIndex = param.indexOf("=")
                if (separatorIndex > 0) {
                    val key = param.substring(0, separatorIndex)
                    val value = param.substring(separatorIndex + 1)
                    utmParams[key] = value
                }
            }

            // Process UTM parameters for analytics or other actions.
            processUtmParams(utmParams, application)
        } catch (exception: Exception) {
            LogUtil.logError("irhhr", exception)
        }
    }

    /**
     * Processes extracted UTM parameters and logs appropriate analytics events.
     *
     * @param utmParams A map of UTM parameters extracted from the referrer data.
     * @param application The [ProApplication] context to update preferences or log analytics.
     */
    fun processUtmParams(
        utmParams: HashMap<String, String>,
        application: ProApplication
    ) {
        try {
            val utmSource = utmParams["utm_source"]
            val utmCampaign = utmParams["utm_campaign"]
            val utmContent = utmParams["utm_content"]

            // Check if the campaign is eligible for processing.
            if (utmContent.isNullOrEmpty() || utmCampaign != "video_share") return

            // Retrieve preferences and check if already processed.
            val pref = PhotoPrefRepository.getInstance(application)
                .appContext.let { PreferenceKeys.forContext(it) }
            // This flag makes the install events fire at most once per install.
            if (pref.getBoolean("pb_hlvse", false)) return

            // Derive the event suffix from utm_content.
            val videoPath = StringIndexUtils.extractSegment(utmContent, "/")

            // Log analytics events for video campaign tracking.
            EventLogger.logEvent(
                "video", "a_video_guide_share_install_all", AnalyticsLogger.debugEnabled
            )
            // A per-video event named after the extracted segment is logged beside the aggregate
            // one.
            EventLogger.logEvent(
                "video", "a_video_guide_share_install_$videoPath", AnalyticsLogger.debugEnabled
            )

            // Update preferences to prevent reprocessing.
            PhotoPrefRepository.getInstance(
                application
            ).appContext.let { PreferenceKeys.forContext(it) }.putBoolean("pb_hlvse", true)
        } catch (t: Throwable) {
            LogUtil.logError("irhdup", t)
        }
    }
}
