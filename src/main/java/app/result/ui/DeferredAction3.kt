/*
 * Runs one of four deferred jobs, chosen by mode: mode 0 grows the ViewSaveDialog photo area, mode
 * 1 dismisses FilterResultActivity's stencil dialog, mode 2 clears a SuperImageView and any other
 * mode re-enables and updates an UpdateController. The target must have the type that its mode
 * casts to, or run() throws a ClassCastException.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import androidx.appcompat.widget.iv.SuperImageView
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import utils.DensityUtils as DisplayUtils
import app.work.UpdateController
import kotlin.math.roundToInt

class DeferredAction3(
    val target: Any,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val topFrame = this.target as ViewSaveDialog
                // If the photo view or the frame is missing, nothing is resized.
                val photoView = topFrame.photoView ?: return
                val bottom = photoView.bottom
                val top = photoView.top
                val bottomFrame = topFrame.photoFrame
                if (bottomFrame == null) return
                // A negative top is clamped to 0 and the height is floored at 0. For example, top
                // -20 and bottom 500 give a start of 0 and h1 = 500.
                val contentStartY = if (top < 0) 0 else top
                val contentEndY = bottom
                val h1 = if (contentEndY - contentStartY >= 0) contentEndY - contentStartY else 0
                val h2 = bottomFrame.height.toFloat()
                val activity = topFrame.activity
                val margin = DisplayUtils.dpToPx(activity, 44.0f)
                // Frame height minus 23% of 44dp. For example, a 1200px frame at density 3 gives
                // 44dp = 132px, so 1200 - 30.36 = 1169.64.
                val maxUsableHeight = h2 - (margin * 0.23f)
                // The area only grows. A photo already at least maxUsableHeight tall keeps its
                // layout and text sizes.
                if (h1 < maxUsableHeight) {
                    val topContainer = topFrame.findViewById<FrameLayout>(2131362224)
                    if (topContainer != null) {
                        topContainer.layoutParams.height = -1
                    }
                    val sourceLayoutParams = photoView.layoutParams as ConstraintLayout.LayoutParams
                    // Rounded to the nearest pixel, so 1169.64 becomes 1170.
                    sourceLayoutParams.height = maxUsableHeight.roundToInt()
                    sourceLayoutParams.matchConstraintMinHeight = -1
                    sourceLayoutParams.verticalWeight = -1.0f
                    photoView.setLayoutParams(sourceLayoutParams)
                    val topFrameContainer = topFrame.topContainer
                    if (topFrameContainer != null) {
                        val topFrameLayoutParams = topFrameContainer.layoutParams as FrameLayout.LayoutParams
                        topFrameLayoutParams.height = -1
                        topFrameContainer.setLayoutParams(topFrameLayoutParams)
                    }
                    // getDimension already returns pixels, so setTextSize uses unit 0
                    // (TypedValue.COMPLEX_UNIT_PX) to avoid scaling the size a second time.
                    val defaultTextSize = activity.resources.getDimension(2131165558)
                    val groupOne = topFrame.findViewById<AppCompatTextView>(2131363959)
                    if (groupOne != null) {
                        groupOne.setTextSize(0, defaultTextSize)
                    }
                    val groupTwo = topFrame.findViewById<AppCompatTextView>(2131363965)
                    if (groupTwo != null) {
                        groupTwo.setTextSize(0, defaultTextSize)
                    }
                    val groupThree = topFrame.findViewById<AppCompatTextView>(2131363969)
                    if (groupThree != null) {
                        groupThree.setTextSize(0, defaultTextSize)
                    }
                    val groupFour = topFrame.findViewById<AppCompatTextView>(2131363970)
                    if (groupFour != null) {
                        groupFour.setTextSize(0, defaultTextSize)
                    }
                }
            }
            1 -> {
                val activity2 = this.target as FilterResultActivity
                val dialog2 = activity2.stencilDialog
                if (dialog2 != null) {
                    // shown is already false when dismiss() runs.
                    dialog2.shown = false
                    dialog2.dismiss()
                }
            }
            2 -> {
                (this.target as SuperImageView).clearImage()
            }
            else -> {
                val controller = this.target as UpdateController
                // The controller is enabled before update() is called, so the update runs in the
                // enabled state.
                controller.enabled = true
                controller.update()
            }
        }
    }
}
