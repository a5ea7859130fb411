package app.retouch.tracking

/**
 * Callback interface for retouch editor events.
 * Allows different tracking implementations:
 * - AiRetouchTracker: for the AI retouch screen
 * - EditorTracker: for the editor, keyed by the editor type
 *
 * Tool ids: 1 auto, 3 smooth, 4 wrinkle, 5 blemish, 6 skin, 7 dark circle, 8 teeth.
 */
interface RetouchEvents {
    /**
     * Hooks with no event in one tracker are left empty rather than omitted, so every
     * implementation overrides all of them.
     */
    fun onToolShown()
    fun onNoFaceDetected()
    fun onNoTeethDetected()
    fun onFaceChooseShow()
    fun onFaceChooseClick()
    /**
     * toolsSet may hold ids with no name; implementations skip those.
     */
    fun onAutoConfirm(toolsSet: Set<Int>, autoToolOn: Boolean)
    fun onFeatureClick(tool: Int)
    fun onAutoOff()
    fun onConfirm()
    /**
     * skinToneType is only read for tool 6, where implementations expect it non-null.
     */
    fun onConfirmTool(tool: Int, skinToneType: Int?, isAutoConfirmed: Boolean, isUserAdjusted: Boolean)
    fun onProBannerShow(params: String)
    fun onProBannerClick(params: String)
    fun onProIapShow(from: String, timeType: String)
    fun onBackClick()
    // Save and result view hooks.
    fun onSaveClick()
    fun onResultShown()
    fun onViewBackClick()
    fun onUndoClick()
    fun onFaceChangeClick()

    /** Starts a new panel session; the trackers keep no per-session state, so nothing is cleared. */
    fun reset() {}
}
