package app.beautify.panel

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.view.AutoBeautifyLoadingView
import android.content.Context
import android.view.View
import android.widget.ImageView
import app.photo.actions.ResultAction
import app.retouch.tracking.RetouchEvents
import editor.action.EditorCore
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

    /** The panel's tracker (ResultAction kind 1 picks it by featureId). */
    open fun getToolHelper(): RetouchEvents = ResultAction(this, 1).invoke() as RetouchEvents

    /** The panel's own step state (step index, pending step, step job), as a click resets it. */
    fun panelModel(): ResultParams = this

    fun reset() {
        stepJob?.cancel()
        stepJob = null
        stepIndex = 0
        pendingStep = 0
        isLaunching = false
    }

    /** The editor screen the panel sits on. */
    val activity: PhotoEditActivity get() = photoEditor.retouchManager.hostActivity

    /** The editor that saves the panel's result; it holds one while a tool's edit is not applied. */
    val saver: EditorCore get() = photoEditor.editorCore

    /** The panel's step transitions, read by updateStepIndex. */
    val panelTransitions = PanelTransitions(this)

    /** The panel was opened straight from the home entry: its save stays offered with the unlock banner. */
    var frontDoorMode: Boolean = false

    /** The banner that offers to unlock the panel's paid result, and the highlight over the save button. */
    var unlockBanner: View? = null
    var saveButtonSplash: View? = null

    /** The third step button, as the no-save step tints it. */
    private val panelView: ImageView get() = imageBottom!!

    /** The save button is the editor screen's save (done) text. */
    fun setSaveButtonVisibleInternal(visibility: Int) {
        activity.confirmView?.visibility = visibility
    }

    fun hideSaveButton() = setSaveButtonVisibleInternal(View.INVISIBLE)

    fun showUnlockBanner() {
        unlockBanner?.visibility = View.VISIBLE
    }

    fun dismissUnlockBanner() {
        unlockBanner?.visibility = View.GONE
    }

    fun hideSaveButtonSplash() {
        saveButtonSplash?.visibility = View.GONE
    }

    /** Step 0 has no tool step, so none of the step buttons stays selected. */
    fun onClearBottomSelection(index: Int) {
        imageTop?.isSelected = false
        imageMiddle?.isSelected = false
        imageBottom?.isSelected = false
    }

    /** The save can be used only while the step is not empty (isEmpty 0). */
    fun syncSaveButtonState(isEmpty: Int) {
        activity.confirmView?.isEnabled = isEmpty == 0
    }

    /** The loading circle of an edit action goes away once the step is settled. */
    fun clearEditActionCircle(isEmpty: Int) {
        loadingView?.visibility = View.GONE
    }

    /** A step whose result needs a purchase shows the unlock banner; any other hides it. */
    fun checkFeaturedState(index: Int, isEmpty: Int) {
        launchAction {
            if (isProLocked(photoEditor)) showUnlockBanner() else dismissUnlockBanner()
        }
    }

    /** The step can't be saved from the bottom: the save is disabled. */
    fun onDisableBottomSave(index: Int, isEmpty: Int) {
        activity.confirmView?.isEnabled = false
    }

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

    /** The panel state (a) and the editor's history step (b) that a step change is judged by. */
    class StepConfig(@JvmField val a: Int, @JvmField val b: Int)

    class PanelTransitions(private val panel: ResultParams) {
        val stepConfig: StepConfig
            get() = StepConfig(panel.panelState, panel.saver.editHistory.cursor)
    }

    companion object {
        /** Panel state codes (see BaseEditPanel): stopped, resumed (restoring its step), paused. */
        const val NO_SAVE_MODE = 3
        const val STEP_RESTORING_STEP = 1
        const val STEP_NO_SAVE = 2
        const val SAVE_BTN_VISIBLE = View.VISIBLE
    }
}
