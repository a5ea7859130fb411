/*
 * Runs one of four deferred actions picked by classId, casting target and argument as each branch
 * needs. Branch 0 fits the photo editor above the bottom bar, switches it to the StepType passed
 * as the argument and refreshes that step's controls. The other branches pass target and argument
 * straight on to a method on the target's class or instance.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.content.Context
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.my.target.q5_2
import editor.step.StepType
import kotlinx.coroutines.launch
import utils.DensityUtils

class PhotoEditRunnable(val classId: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                val activity = target as PhotoEditActivity
                val containerHeight = activity.editContainer?.measuredHeight ?: 0
                // Measured heights are 0 until the views have been measured, and a missing bottom
                // bar counts as 80 dp. For example, a 1800 px container and a 240 px bar give
                // 1560, while a missing container gives a negative value that is clamped to 0.
                var bottomOffset = containerHeight - (activity.bottomBar?.measuredHeight
                    ?: DensityUtils.dp2px(activity, 80f))
                if (bottomOffset <= 0) {
                    bottomOffset = 0
                }
                activity.photoEditorView?.updateBottomOffset(bottomOffset)
                activity.launch(block = PhotoEditActivity.LayoutUpdateTask(activity, null))
                val editorView = activity.photoEditorView
                val stepType = argument as StepType
                editorView?.setIsCrop(stepType == StepType.CROP)
                activity.selectStepType(stepType)
                // The branches go by ordinal, so reordering the StepType constants changes which
                // controls get refreshed. Other ordinals get no extra work.
                when (stepType.ordinal) {
                    2 -> {
                        val scrollDegree = activity.photoEditor.editorCore.imageView.scrollDegree
                        // The first flag is true only when the rotation is not exactly 0 degrees.
                        activity.updateResetState(scrollDegree != 0f, false)
                        activity.rotateBar?.setDegree(scrollDegree, true)
                    }
                    3 -> {
                        val toggle = activity.toggleButton
                        if (toggle != null && toggle.isSelected) {
                            activity.onToggleSelected()
                        } else {
                            activity.onToggleUnselected()
                        }
                    }
                }
            }
            1 -> MaxFullscreenAdImpl.q(target as MaxFullscreenAdImpl, argument as String)
            2 -> com.ironsource.sdk.controller.v_2.s_2.i(
                target as com.ironsource.sdk.controller.v_2.s_2,
                argument as String
            )
            else -> (target as q5_2).a(argument as Context)
        }
    }
}
