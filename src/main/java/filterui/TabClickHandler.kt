package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.graphics.Matrix
import android.graphics.RectF
import android.view.View
import app.graphics.fitCenterMatrix
import gesture2.ZoomController
import runnables.MultiActionRunnable
import ui.drawing.ZoomImageView

class TabClickHandler(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? =
        when (kind) {
            // Kind 0 handles a tab click. Every other kind builds a fit-center matrix.
            0 -> {
                input as View
                val activity = first as FilterResultActivity
                val rewardShown = activity.rewardShown
                val action = second as DeferredTabAction
                // While a reward is shown and the list exists, the action is posted to the
                // recycler. Otherwise it runs at once on this call.
                if (rewardShown) {
                    val recycler = activity.recyclerView
                    if (recycler == null) {
                        action.invoke()
                    } else {
                        // let the list settle before running the action
                        recycler.stopScroll()
                        recycler.post(MultiActionRunnable(action, 3))
                    }
                } else {
                    action.invoke()
                }
                Unit
            }

            else -> {
                input as Matrix
                val rect = (second as ZoomController).getBitmapRectF()
                // The result of fitCenterMatrix is this kind's return value. It depends on the
                // zoom view's current bitmap rect.
                fitCenterMatrix(first as RectF, rect)
            }
        }
}
