/*
 * Turns retouch screen events into string tags and logs each through EventLogger under the
 * "airetouch" content type. Tool ids map to names, and ids without a name return before anything
 * is logged. Many events log both a specific tag and an "_all" total. Hooks with empty bodies log
 * nothing.
 */
package app.retouch.tracking

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig

/**
 * Singleton tracker for the AI retouch screen; all events use the "airetouch" content type.
 */
object AiRetouchTracker : RetouchEvents {

    /**
     * JvmStatic lets Java call this as a static method; EditorTracker also calls it to report its
     * result view under "airetouch".
     */
    @JvmStatic
    fun logAiRetouch(log: String) {
        EventLogger.logEvent("airetouch", log, AnalyticsLogger)
    }

    override fun onToolShown() {}

    override fun onNoFaceDetected() {}

    override fun onNoTeethDetected() {}

    override fun onFaceChooseShow() {}

    override fun onFaceChooseClick() {}

    override fun onConfirm() {}

    // Per-tool confirm; skin carries the tone, the other tools how the value was set.
    override fun onConfirmTool(tool: Int, skinToneType: Int?, isAutoConfirmed: Boolean, isUserAdjusted: Boolean) {
        // Both flags win over either alone, so auto plus user adjusted gives "both".
        val suffix = when {
            isAutoConfirmed && isUserAdjusted -> "both"
            isAutoConfirmed -> "auto"
            isUserAdjusted -> "manual"
            else -> "unknown"
        }
        // Ids outside 3 to 8 return without logging, so auto (1) gets no confirm tag here.
        val base = when (tool) {
            3 -> "airetouch_smooth_confirm"
            4 -> "airetouch_wrinkle_confirm"
            5 -> "airetouch_blemish_confirm"
            6 -> "airetouch_skin_confirm"
            7 -> "airetouch_darkcircle_confirm"
            8 -> "airetouch_teeth_confirm"
            else -> return
        }
        // Skin uses the tone instead of the suffix; a caller must pass a non-null skinToneType for
        // tool 6, since the !! throws otherwise.
        if (tool == 6) {
            // Map the skin tone index to a name appended to the base tag.
            val toneTag = when (skinToneType!!) {
                0 -> "none"
                1 -> "warm"
                2 -> "tan"
                3 -> "cool"
                else -> ""
            }
            logAiRetouch("${base}_$toneTag")
        } else {
            // For example, tool 4 auto-confirmed but not adjusted logs
            // "airetouch_wrinkle_confirm_auto".
            logAiRetouch("${base}_$suffix")
        }
    }

    /**
     * Unlike the confirms, auto (1) counts here; the named tag comes before the shared total.
     */
    override fun onFeatureClick(tool: Int) {
        val name = when (tool) {
            1 -> "auto"
            3 -> "smooth"
            4 -> "wrinkle"
            5 -> "blemish"
            6 -> "skin"
            7 -> "darkcircle"
            8 -> "teeth"
            else -> return
        }
        logAiRetouch("airetouch_feature_click_$name")
        logAiRetouch("airetouch_feature_click_all")
    }

    override fun onAutoOff() {}

    // One event per auto-confirmed tool that has a known name.
    override fun onAutoConfirm(toolsSet: Set<Int>, autoToolOn: Boolean) {
        val toolNames = mapOf(
            3 to "smooth",
            4 to "wrinkle",
            5 to "blemish",
            6 to "skin",
            7 to "darkcircle",
            8 to "teeth",
        )
        // Ids without a name, such as 1, are skipped, so an empty or unknown set logs nothing.
        for (tool in toolsSet) {
            val name = toolNames[tool] ?: continue
            logAiRetouch("airetouch_auto_confirm_$name")
        }
    }

    override fun onProBannerShow(params: String) {
        logAiRetouch("airetouch_pro_banner_show_$params")
        logAiRetouch("airetouch_pro_banner_show_all")
    }

    override fun onProBannerClick(params: String) {
        logAiRetouch("airetouch_pro_banner_click_$params")
        logAiRetouch("airetouch_pro_banner_click_all")
    }

    /**
     * Logs four tags: the grand total, source with time type, all sources per time type, and the
     * source across time types.
     */
    override fun onProIapShow(from: String, timeType: String) {
        logAiRetouch("airetouch_pro_iap_show_all")
        logAiRetouch("airetouch_pro_iap_show_${from}_$timeType")
        logAiRetouch("airetouch_pro_iap_show_all_$timeType")
        logAiRetouch("airetouch_pro_iap_show_${from}_all")
    }

    override fun onBackClick() {
        logAiRetouch("airetouch_bt_back")
    }

    override fun onSaveClick() {}

    override fun onResultShown() {
        // The variant name is read from RemoteConfig separately for each tag.
        logAiRetouch("airetouch_view_show_home_${RemoteConfig.get().variantName()}")
        logAiRetouch("airetouch_view_show_all_${RemoteConfig.get().variantName()}")
    }

    override fun onViewBackClick() {
        logAiRetouch("airetouch_view_back")
    }

    override fun onUndoClick() {
        logAiRetouch("airetouch_bt_undo")
    }

    override fun onFaceChangeClick() {}
}
