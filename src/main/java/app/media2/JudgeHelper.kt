/*
 * Runs a two-choice judgement panel. A click on the left icon records a correct pick and a click
 * on the right icon records an incorrect one. A pick hides the guide, marks that icon selected,
 * fades the panel out after one second and then calls the subclass through onSelectionMade.
 * setPanelVisible shows or hides the panel either at once or through a delayed alpha animation,
 * and reports each change through onHighlight. A lifecycle-bound coroutine shows the guide view
 * once, after the activity has been resumed for 2 seconds, and hides it 2 seconds later.
 * guideShown is the shared flag that keeps the guide job and hideGuide from acting twice.
 */
package app.media2

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.view.CustomBubbleView
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.device.setDebouncedClickListener
import gesture2.ifBothNonNull
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import log.LogUtil

/**
 * When guideShown is passed as true, the guide counts as already seen, so tryStartJudgeGuideJob
 * and hideGuide do nothing. Every view use is null-guarded, so a layout may leave any of them out.
 */
abstract class JudgeHelper(
    private val activity: BaseActivity,
    private val leftIcon: ImageView?,
    private val rightIcon: ImageView?,
    private val panel: View?,
    private val guideView: View?,
    private val anchorView: View?,
    firstView: TextView?,
    secondView: TextView?,
    postView: TextView?,
    private var guideShown: Boolean,
    private val bubbleView: CustomBubbleView?,
    private val listener: JudgeListener
) {

    /**
     * onHighlight receives the panel's target visibility when a show or hide takes effect.
     * onGuideDismissed is called just before the guide view is made visible. onJudged forwards to
     * onStateChanged unless it is overridden.
     */
    interface JudgeListener {
        fun onStateChanged(selected: Boolean)
        fun onGuideDismissed()
        fun onHighlight(anchorView: Boolean)

        /** A judgement was made: the selected state the listener follows. */
        fun onJudged(correct: Boolean) = onStateChanged(correct)
    }

    private var guideJob: Job? = null
    /**
     * Holds the last requested panel visibility. It is null until the first setPanelVisible call,
     * so that first call is never skipped as a repeat.
     */
    private var visible: Boolean? = null
    /**
     * True while a delayed hide is waiting or fading, and handleSelect ignores picks during that
     * window.
     */
    private var hidePending = false

    init {
        // The left icon passes true and the right icon passes false.
        leftIcon?.setDebouncedClickListener { handleSelect(true) }
        rightIcon?.setDebouncedClickListener { handleSelect(false) }
        // Both text views are auto-sized, and anchorView's width is set to wrap content.
        ifBothNonNull(secondView, firstView) { second, first ->
            TextAutoSizer.autoSizeText(first)
            TextAutoSizer.autoSizeText(second)
            anchorView?.updateLayoutParams<ViewGroup.LayoutParams> {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        // Deferred with post, so isSelected is set on a later main-thread pass instead of inside
        // the constructor.
        postView?.post {
            postView.isSelected = true
        }
    }

    object TextAutoSizer {

        // Limits auto-sizing to a range expressed in sp
        fun autoSizeText(view: TextView) {
            try {
                val context = view.context
                // Converts the dimension from pixels to sp. For example, 16 px with a
                // scaledDensity of 2.0 gives 8 sp.
                val minSize = (view.context.resources.getDimensionPixelSize(R.dimen.x8)
                        / context.resources.displayMetrics.scaledDensity).roundToInt()
                // Reads the view's current auto-size maximum in pixels before the type is reset,
                // and converts it to sp the same way.
                val maxSize = (TextViewCompat.getAutoSizeMaxTextSize(view)
                        / view.context.resources.displayMetrics.scaledDensity).roundToInt()
                TextViewCompat.setAutoSizeTextTypeWithDefaults(view, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                // Sets uniform sizing between minSize and maxSize in 2 sp steps. Invalid bounds
                // make this throw, and the catch below handles it.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    view, minSize, maxSize,
                    2, TypedValue.COMPLEX_UNIT_SP
                )
            } catch (t: Throwable) {
                // Failures are logged and swallowed, so the helper's constructor still completes.
                t.printStackTrace()
                LogUtil.logError("judeer1", t)
            }
        }
    }

    /**
     * A call with the same show value as the last one returns early, so a running fade is not
     * restarted. A delay of 0 switches at once; any other value is the animation's start delay in
     * milliseconds.
     */
    fun setPanelVisible(delay: Long, show: Boolean) {
        if (visible == show) return
        visible = show

        panel?.apply {
            // A cancelled ViewPropertyAnimator skips its end action, which is why the show branch
            // clears hidePending itself.
            animate().cancel()
            // Reports the target visibility through onHighlight, either at once or when a delayed
            // animation actually starts.
            val init = {
                listener.onHighlight(show)
            }
            if (show) {
                hidePending = false
                leftIcon?.isEnabled = true
                rightIcon?.isEnabled = true

                if (delay == 0L) {
                    init()
                    this.alpha = 1f
                    panel?.visibility = View.VISIBLE
                    resetSelection()
                } else {

                        // The view becomes visible only when the fade begins after the delay, and
                        // the icons are deselected once it reaches full alpha.
                        animate()
                        .alpha(1f)
                        .withStartAction {
                            init()
                            visibility = View.VISIBLE
                        }
                        .withEndAction { resetSelection() }
                        .setStartDelay(delay)
                }
            } else {
                // The icons are disabled first, so clicks stop even before a delayed fade-out
                // begins.
                leftIcon?.isEnabled = false
                rightIcon?.isEnabled = false
                // An immediate hide only drops alpha to 0 and leaves visibility unchanged.
                if (delay == 0L) {
                    init()
                    hidePending = false
                    this.alpha = 0f
                    resetSelection()
                } else {
                    // Set before the animation, so picks are rejected through the whole delay and
                    // fade. With the 1000 ms delay from handleSelect, that covers one second plus
                    // the fade.
                    hidePending = true
                    animate()
                        .alpha(0f)
                        .withStartAction { init() }
                        .withEndAction {
                            hidePending = false
                            resetSelection()
                        }
                        .setStartDelay(delay)
                        .start()
                }
            }
        }
    }

    /**
     * A pending hide or disallowed judging rejects the pick before anything changes. Otherwise the
     * guide is hidden even if the pick is then dropped because its icon is missing or already
     * selected.
     */
    fun handleSelect(isCorrect: Boolean) {
        if (hidePending || !isJudgeAllowed()) return

        hideGuide(false)
        if (isCorrect) {
            if (leftIcon != null) {
                if (leftIcon.isSelected) return
                leftIcon.isSelected = true
            } else {
                return
            }
        } else {
            if (rightIcon != null) {
                if (rightIcon.isSelected) return
                rightIcon.isSelected = true
            } else {
                return
            }
        }
        setPanelVisible(1000L, false)
        onSelectionMade()
    }

    /** The listener told of judgements. */
    val judgeListener: JudgeListener? get() = listener

    /** Records a judgement as a pick of the matching icon. */
    fun judge(correct: Boolean) = handleSelect(correct)

    /**
     * Runs at the end of every completed show or hide, so the next panel starts with both icons
     * unselected.
     */
    fun resetSelection() {
        leftIcon?.isSelected = false
        rightIcon?.isSelected = false
    }

    /**
     * With force, it returns when the guide view exists but is not visible. In every case it
     * returns once guideShown is set. Otherwise it marks the guide as shown and cancels the job,
     * so the guide can no longer appear.
     */
    fun hideGuide(force: Boolean) {
        if (force && guideView != null && guideView.visibility != View.VISIBLE) return
        if (guideShown) return
        guideShown = true
        guideJob?.cancel()
        guideView?.visibility = View.GONE
    }

    /**
     * guideJob is never cleared, so the job starts at most once per instance.
     */
    fun tryStartJudgeGuideJob() {
        if (guideJob != null) return
        if (guideShown) {
            SharedInstance.getInstance()
            return
        }
        guideJob = activity.lifecycleScope.launch {
            // repeatOnLifecycle restarts its block each time the activity re-enters RESUMED, so
            // the 2000 ms wait starts over after every pause.
            activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                delay(2000L)
                // This block also restarts on each resume, and the guideShown check stops a repeat
                // showing once the guide has been shown or dismissed.
                activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    if (guideShown) return@repeatOnLifecycle
                    listener.onGuideDismissed()
                    guideView?.visibility = View.VISIBLE
                    onGuideVisible()
                    SharedInstance.getInstance()
                    // If the activity leaves RESUMED during this wait, the block is cancelled
                    // before guideShown is set, so the guide is shown again on the next resume.
                    delay(2000L)
                    guideShown = true
                    guideView?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Checked on every pick; false makes handleSelect ignore the click.
     */
    abstract fun isJudgeAllowed(): Boolean

    /**
     * Called each time the guide job makes the guide view visible.
     */
    abstract fun onGuideVisible()

    /**
     * Called after a new pick is recorded and the panel fade-out is scheduled.
     */
    abstract fun onSelectionMade()


}
