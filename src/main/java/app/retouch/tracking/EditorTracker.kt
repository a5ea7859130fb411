package app.retouch.tracking

import android.os.SystemClock
import app.album.ui.ProcessTypes
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.ui.util.EventKeys

/**
 * Tracker implementation for the editor; most events carry the name of the editor type.
 */
class EditorTracker(@JvmField val retouchKind: Int) : RetouchEvents {

    companion object {
        // Name of the editor type, appended to event keys.
        @JvmStatic
        fun toolName(editorType: Int): String = when {
            ProcessTypes.isEnhance(editorType) -> "enhance"
            ProcessTypes.isBeautify(editorType) -> "beautify"
            ProcessTypes.isClarity(editorType) -> "clarity"
            // Plain id checks are placed among the ProcessTypes tests; order matters because the
            // first match wins if a type satisfies more than one check.
            editorType == 9434123 -> "colorize"
            ProcessTypes.isRestore(editorType) -> "restore"
            ProcessTypes.isDescratch(editorType) -> "descratch"
            editorType == 1123341 -> "face"
            editorType == 10431230 -> "Avatar"
            else -> ""
        }

        @JvmStatic
        fun logEditor(log: String) {
            EventLogger.logEvent("editor", log, AnalyticsLogger)
        }
    }

    /** When the current editing round began (startTracking); 0 while no round is open. */
    private var trackingStartMs = 0L

    /** Opens a new editing round, e.g. when the editor's edits are reset. */
    fun startTracking() {
        trackingStartMs = SystemClock.elapsedRealtime()
    }

    /**
     * Sends what the open round collected, its editing time in seconds, and closes it, so repeated
     * calls in one save send it once.
     */
    fun flushEvents() {
        val start = trackingStartMs
        if (start == 0L) return
        trackingStartMs = 0L
        val seconds = (SystemClock.elapsedRealtime() - start) / 1000
        logEditor("a_editor_edit_time_${toolName(retouchKind)}_$seconds")
        logEditor("a_editor_edit_time_all_$seconds")
    }

    override fun onToolShown() {
        logEditor("editor_retouch1_show_${toolName(retouchKind)}")
        logEditor("editor_retouch1_show_all")
    }

    override fun onNoFaceDetected() { logEditor("retouch_noface_detect") }
    override fun onNoTeethDetected() { logEditor("retouch_noteeth_detect") }
    override fun onFaceChooseShow() { logEditor("retouch_face_choose_show") }
    override fun onFaceChooseClick() { logEditor("retouch_face_choose_click") }
    override fun onFaceChangeClick() { logEditor("retouch_face_change_click") }

    override fun onAutoConfirm(toolsSet: Set<Int>, autoToolOn: Boolean) {
        // Looked up once for this event, so all keys in the call use the same name.
        val featureName = toolName(retouchKind)
        logEditor("editor_retouch1_auto_confirm_all")
        // Combined keys for the editor type and the on/off state.
        for (base in EventKeys.combineEventKeys(
            "retouch1_auto_confirm",
            EventKeys.allKeysFor(featureName),
            listOf(if (autoToolOn) "on" else "off"),
        )) {
            logEditor(base)
        }
        // Per-tool keys, for the editor type and overall.
        val toolNames = mapOf(
            3 to "smooth",
            4 to "wrinkle",
            5 to "blemish",
            6 to "skin",
            7 to "darkcircle",
            8 to "teeth",
        )
        for (tool in toolsSet) {
            val key = toolNames[tool] ?: continue
            logEditor("retouch1_auto_confirm_${featureName}_$key")
            logEditor("retouch1_auto_confirm_all_$key")
        }
    }

    override fun onFeatureClick(tool: Int) {
        val featureName = toolName(retouchKind)
        val key = when (tool) {
            1 -> "auto"
            3 -> "smooth"
            4 -> "wrinkle"
            5 -> "blemish"
            6 -> "skin"
            7 -> "darkcircle"
            8 -> "teeth"
            else -> return
        }
        logEditor("editor_retouch1_${key}_$featureName")
        logEditor("editor_retouch1_${key}_all")
    }

    override fun onAutoOff() {
        logEditor("retouch1_auto_auto_off_${toolName(retouchKind)}")
        logEditor("retouch1_auto_auto_off_all")
    }

    override fun onConfirm() {
        // The local copy shadows the property; the value is the same.
        val retouchKind = this.retouchKind
        logEditor("retouch1_confirm_all")
        logEditor("retouch1_confirm_${toolName(retouchKind)}")
    }

    override fun onConfirmTool(tool: Int, skinToneType: Int?, isAutoConfirmed: Boolean, isUserAdjusted: Boolean) {
        // Skin carries the tone, teeth no suffix, the other tools how the value was set.
        val confirmType = when (tool) {
            3 -> "smooth"
            4 -> "wrinkle"
            5 -> "blemish"
            6 -> "skin"
            7 -> "darkcircle"
            8 -> "teeth"
            else -> return
        }
        val confirmName = "retouch1_${confirmType}_confirm"
        // The shared total key is logged before the branches for every named tool except teeth,
        // whose branch logs "retouch1_teeth_confirm_all" itself.
        if (confirmType != "teeth") logEditor("${confirmName}_all")
        val featureName = toolName(retouchKind)
        if (confirmType == "skin") {
            // Throws if skinToneType is null for skin; tones outside 0..3 give an empty suffix.
            val skinToneSuffix = when (skinToneType!!) {
                0 -> "none"
                1 -> "warm"
                2 -> "tan"
                3 -> "cool"
                else -> ""
            }
            logEditor("${confirmName}_${featureName}_${skinToneSuffix}")
            logEditor("${confirmName}_all_${skinToneSuffix}")
        } else if (confirmType == "teeth") {
            // Teeth gets no auto/manual or tone suffix.
            logEditor("${confirmName}_${featureName}")
            logEditor("${confirmName}_all")
        } else {
            // Both flags set gives "both"; neither gives "unknown", e.g. smooth in the enhance
            // editor with only isUserAdjusted logs "retouch1_smooth_confirm_enhance_manual".
            val suffix = when {
                isAutoConfirmed && isUserAdjusted -> "both"
                isAutoConfirmed -> "auto"
                isUserAdjusted -> "manual"
                else -> "unknown"
            }
            logEditor("${confirmName}_${featureName}_${suffix}")
            logEditor("${confirmName}_all_${suffix}")
        }
    }

    override fun onProBannerShow(params: String) {
        logEditor("retouch_pro_banner_show_all")
        logEditor("retouch_pro_banner_show_${params}")
    }

    override fun onProBannerClick(params: String) {
        logEditor("retouch_pro_banner_click_all")
        logEditor("retouch_pro_banner_click_${params}")
    }

    override fun onProIapShow(from: String, timeType: String) {
        logEditor("retouch_pro_iap_show_all")
        logEditor("retouch_pro_iap_show_${from}_${timeType}")
        logEditor("retouch_pro_iap_show_all_${timeType}")
        logEditor("retouch_pro_iap_show_${from}_all")
    }

    override fun onBackClick() {}

    override fun onSaveClick() {
        logEditor("a_editor_save_click_all")
        logEditor("a_editor_save_click_${toolName(retouchKind)}")
    }

    // Also reports the result view to the AI retouch events.
    override fun onResultShown() {
        logEditor("editor_retouch_show_${toolName(retouchKind)}")
        logEditor("editor_retouch_show_all")
        // Uses the "result" key where AiRetouchTracker uses "home", so the shared "all" key counts
        // both screens.
        AiRetouchTracker.logAiRetouch("airetouch_view_show_result_${RemoteConfig.get().variantName()}")
        AiRetouchTracker.logAiRetouch("airetouch_view_show_all_${RemoteConfig.get().variantName()}")
    }

    override fun onViewBackClick() {}
    override fun onUndoClick() {}
}
