/*
 * Runnable that performs one of four deferred steps chosen by kind, casting pos to each step's
 * type. Kind 0 logs a holder's title text size, and kind 2 resets a helper's selection. Any other
 * kind builds a three-step guide overlay, attaches it to a BrareLorActivity's content frame, and
 * then records that the guide was shown. TitledPhotoAdapter posts kind 0 on a title view, so the
 * task runs on a later pass of the UI thread.
 */
package app.ui.misc

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import app.analytics.EventLogger
import android.widget.FrameLayout
import com.ironsource.Mf_2
import com.ironsource.Q8_2
import core.LogTarget
import device.Preferences
import pelderen.EditorSupplier
import app.ui.GuideOverlayView
import app.media2.JudgeHelper
import log.Logger
import app.prefs.PhotoPrefRepository
import app.photo.actions.BranchingActionTask

class DeferredTaskRunnable(val pos: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                Logger.d(
                    "NotSuitMeasure",
                    "curResult " + (pos as TitledPhotoAdapter.TitledPhotoHolder).title.textSize
                )
                return
            }
            1 -> {
                Mf_2.h(pos as Q8_2)
                return
            }
            2 -> {
                (pos as JudgeHelper).resetSelection()
                return
            }
            else -> {
                val activity = pos as BrareLorActivity
                // Shows the editor guide once, while the activity is alive
                if (!activity.isFinishing && !activity.isDestroyed && activity.guideView == null) {
                    // Each step pairs a resolved dimension, a resource id, a flag and a provider
                    // that returns the target view. The third provider returns
                    // activity.generateBar.
                    val guide = GuideOverlayView(activity, EditorSupplier(activity, 2))
                    guide.addStep(activity.resources.getDimension(2131165357), 2131558777, 1, BranchingActionTask(activity, 4))
                    guide.addStep(activity.resources.getDimension(2131165357), 2131558779, 0, ResultScreenFunction(activity, 5))
                    guide.addStep(activity.resources.getDimension(2131165371), 2131558778, 0, { activity.generateBar })
                    val host = guide.activity
                    // The overlay's own activity is checked again before anything is attached.
                    if (!host.isFinishing && !host.isDestroyed) {
                        // Attaching is skipped if the overlay already has a parent, but the show
                        // is still logged and recorded below.
                        if (guide.parent == null) {
                            // Without a content frame the method returns early, so nothing is
                            // logged or saved.
                            val group = host.findViewById<FrameLayout>(android.R.id.content) ?: return
                            val stepIndex = guide.findNextVisibleStep(0)
                            // A result of -1 means no step from index 0 onward is visible, so the
                            // overlay is neither shown nor recorded.
                            if (stepIndex == -1) {
                                return
                            }
                            guide.stepIndex = stepIndex
                            val steps = guide.steps
                            // The provider result is cast to View?, so a provider that returns a
                            // non-View object throws here.
                            val view = steps[stepIndex].targetProvider.invoke() as android.view.View?
                            if (view != null) {
                                val width = view.width
                                val height = view.height
                                val rect = guide.tmpRect
                                rect.set(0, 0, width, height)
                                // This asks for the target's full bounds in its own coordinates to
                                // be brought on screen. For example, a 300x120 view requests the
                                // rect 0,0,300,120.
                                view.requestRectangleOnScreen(rect, true)
                            }
                            guide.showTip(steps[stepIndex])
                            // -1 is MATCH_PARENT for both sides, so the overlay covers the whole
                            // content frame.
                            group.addView(guide, FrameLayout.LayoutParams(-1, -1))
                        }
                        EventLogger.log("brarelor", "brarelor_guide_show", LogTarget.DEFAULT)
                        // Once guideView is stored, the guideView == null check fails, so later
                        // runs do nothing.
                        activity.guideView = guide
                        val prefRepository = PhotoPrefRepository.Companion.getInstance(activity)
                        // The shown flag is written to the repository field and also straight into
                        // Preferences under a fixed key.
                        prefRepository.brareLorGuideShown = true
                        Preferences.putBoolean(
                            Preferences.Companion.getInstance(prefRepository.context),
                            "pb_hsaesg",
                            true
                        )
                    }
                }
                return
            }
        }
    }
}
