package app.beautify.panel

import ai.photo.enhancer.photoclear.view.AutoBeautifyLoadingView
import android.content.Context
import android.view.View
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

abstract class ResultParams(
    context: Context,
    lifecycleScope: CoroutineScope,
) : BasePanel(context, lifecycleScope) {

    var loadingView: AutoBeautifyLoadingView? = null
    var imageTop: ImageView? = null
    var imageMiddle: ImageView? = null
    var imageBottom: ImageView? = null
    var resetView: View? = null
    var stepIndex: Int = 0
    /** True while the panel is launching the next panel. */
    var isLaunching: Boolean = false
    var pendingStep: Int = 0
    var stepJob: Job? = null

    /** The editor the panel works on. */
    abstract val photoEditor: app.cache.EPhotoEditor

    /** The edit feature (process type) the panel serves; it picks the panel's tracker. */
    @JvmField
    var featureId: Int = 0

    /** The two panel views SpotTranslateAnimation swaps by alpha at PanelScale.scale. */
    open val startView: View? get() = null
    open val endView: View? get() = null

    internal fun updateStepIndex(stateOrStep: Int, isEmpty: Int) {
        // The NO_SAVE_MODE state is skipped only while the saver still holds a pending result.
        if (stateOrStep != NO_SAVE_MODE || !saver.hasPendingResult()) {
            val index = stateOrStep
            stepIndex = index
            val viewAndState = panelTransitions.stepConfig
            val stepState = viewAndState.a
            // The restoring step with a positive count takes priority over the index-0 handling.
            if (stepState == STEP_RESTORING_STEP && viewAndState.b > 0) {
                onDisableBottomSave(index, isEmpty)
            } else if (index == 0) {
                // A negative pendingStep chooses between frontDoorMode and the hidden-save path; 0
                // or more just hides the save button.
                if (pendingStep < 0) {
                    if (frontDoorMode) {
                        setSaveButtonVisibleInternal(SAVE_BTN_VISIBLE)
                        showUnlockBanner()
                    } else {
                        hideSaveButton()
                        dismissUnlockBanner()
                        hideSaveButtonSplash()
                    }
                } else {
                    hideSaveButton()
                }
                onClearBottomSelection(index)
                syncSaveButtonState(isEmpty)
                clearEditActionCircle(isEmpty)
                // These views must be set by this point, or the non-null assertions throw.
                setTintEnabled(imageTop!!, false)
                setTintEnabled(imageBottom!!, false)
                setTintEnabled(imageMiddle!!, true)
            } else if (stepState == STEP_NO_SAVE && viewAndState.b != index) {
                checkFeaturedState(index, isEmpty)
                setTintEnabled(imageTop!!, true)
                setTintEnabled(panelView, false)
                setTintEnabled(imageMiddle!!, true)
                activity.setSavedState(viewAndState.b, false)
            } else {
                onDisableBottomSave(index, isEmpty)
            }
        }
    }


}
