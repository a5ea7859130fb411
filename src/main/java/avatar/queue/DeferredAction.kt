/*
 * Runs one of four deferred UI actions chosen by flag, with two untyped arguments cast on use.
 * Flag 0 removes a GuideItemDecoration from a RecyclerView, flag 1 calls Ik.a, and flag 2 starts a
 * restore task. Any other flag, as built by the secondary constructor, plays a scroll hint on a
 * dialog's list.
 */
package avatar.queue

import ai.photo.enhancer.photoclear.R

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.Ik
import app.prefs.PhotoPrefRepository
import app.device.PreferenceKeys
import beautify2.RestoreStateHolder
import beautify2.FileStoreApi
import app.ui.util.RestoreCallback
import brarelor.ui.ResolutionDialog
import brarelor.ui.DialogScrollListener
import brarelor.ui.RecyclerScrollAnimator
import brarelor.ui.RecyclerScrollAnimatorAlt
import brarelor.ui.AnimationEndListener
import kotlin.jvm.internal.Ref

class DeferredAction(
    val flag: Int,
    val arg1: Any?,
    val arg2: Any?
) : Runnable {

    /**
     * Puts the list in arg1 and the dialog in arg2 under flag 3.
     */
    constructor(dialog: ResolutionDialog, recyclerView: RecyclerView) : this(3, recyclerView, dialog)

    override fun run() {
        val flag = this.flag
        when {
            // Each branch casts its arguments, so a mismatched flag and argument pair throws
            // ClassCastException.
            flag == 0 -> {
                (arg1 as RecyclerView).removeItemDecoration(arg2 as GuideItemDecoration)
            }
            flag == 1 -> {
                Ik.a(arg1 as Ik, arg2 as AdMetaInfo)
            }
            flag == 2 -> {
                val obj = arg1 as RestoreStateHolder
                obj.taskQueue.none(-1, RestoreCallback(obj, arg2 as FileStoreApi))
            }
            else -> {
                val pendingShowTask = arg2 as ResolutionDialog
                // Cleared first, so the dialog no longer holds this task on either path.
                pendingShowTask.pendingShowTask = null
                val oldY = arg1 as RecyclerView
                // The hint plays only when the activity is alive and the list is attached, has a
                // layout manager, is idle, sits at the top and can scroll down.
                if (pendingShowTask.isActivityAlive() && oldY.isAttachedToWindow &&
                    oldY.layoutManager != null &&
                    oldY.scrollState == 0 &&
                    oldY.computeVerticalScrollOffset() == 0 &&
                    oldY.canScrollVertically(1)
                ) {
                    val prefAgent = PhotoPrefRepository.providerInstance.getInstance(
                        pendingShowTask.activity
                    )
                    // Both preference flags are written before the animation starts, so they are
                    // set even if the hint is later cancelled.
                    prefAgent.isFeatureEnabled = java.lang.Boolean.TRUE
                    PreferenceKeys.putBoolean(
                        PreferenceKeys.provider.getInstance(prefAgent.appContext),
                        "pb_hsaemsg",
                        true
                    )

                    // Scroll the list down and back to hint that it can be scrolled
                    val deltaY = oldY.resources.getDimensionPixelSize(R.dimen.ai_dp40)
                    val scrollListener = DialogScrollListener(pendingShowTask)
                    oldY.addOnScrollListener(scrollListener)
                    pendingShowTask.scrollListener = scrollListener
                    // Scrolls 40dp down over 420 ms, then back up over 380 ms after a 120 ms
                    // pause, about 920 ms in all. Each listener gets its own IntRef holding its
                    // animator's start value, 0 or deltaY.
                    val animator1 = ValueAnimator.ofInt(*intArrayOf(0, deltaY))
                        .apply {
                            duration = 420L
                            interpolator = DecelerateInterpolator()
                        }
                    val animator1LastValue = Ref.IntRef()
                    animator1.addUpdateListener(
                        RecyclerScrollAnimator(pendingShowTask, oldY, animator1LastValue)
                    )
                    val animator2 = ValueAnimator.ofInt(*intArrayOf(deltaY, 0))
                        .apply {
                            duration = 380L
                            startDelay = 120L
                            interpolator = DecelerateInterpolator()
                        }
                    val lastDeltaY = Ref.IntRef()
                    lastDeltaY.element = deltaY
                    animator2.addUpdateListener(
                        RecyclerScrollAnimatorAlt(pendingShowTask, oldY, lastDeltaY)
                    )

                    // Kept on the dialog as animator once started.
                    AnimatorSet().apply {
                        playSequentially(animator1, animator2)
                        addListener(AnimationEndListener(pendingShowTask))
                        start()
                    }.also { pendingShowTask.animator = it }
                } else {
                    // If any condition fails, the dialog's pending callbacks are cleared instead.
                    pendingShowTask.clearPendingCallbacks()
                }
                return
            }
        }
    }
}
