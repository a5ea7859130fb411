/*
 * Handles one of four click or result actions picked by operation, casting both the context and
 * the argument to that branch's types, and always returns Unit.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import kotlin.coroutines.resume
import kotlin.Function1
import token.TokenContinuation

class MultiActionFunction(private val context: Any, private val operation: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        when (operation) {
            0 -> {
                val imageView = p1 as androidx.appcompat.widget.AppCompatImageView
                val activity = context as AIapActivity
                activity.onBackPressed()
            }
            1 -> {
                // The token from response.a() is what the waiting coroutine receives.
                val response = p1 as fa.b_2.b_3
                val tokenRequest = context as TokenContinuation
                val token = response.a()
                // The flag makes resume happen once; a second resume of a coroutine continuation
                // throws IllegalStateException.
                if (!tokenRequest.resumed.element) {
                    tokenRequest.resumed.element = true
                    tokenRequest.continuation.resume(token)
                }
            }
            2 -> {
                val textView = p1 as androidx.appcompat.widget.AppCompatTextView
                val page = context as brarelor.ui.RewardsPointsPage
                page.dismiss()
            }
            else -> {
                val view = p1 as View
                val cropActivity = context as PhotoCropActivity
                cropActivity.photoEditor.mirror()
                // The scale is negated after mirroring, so 1.2 becomes -1.2; with no scale state,
                // -0.0 is applied.
                val currentScale = cropActivity.rulerView?.scaleState?.value?.scale ?: 0.0f
                cropActivity.rulerView?.applyScaleWithAnimation(currentScale * -1f, true)
            }
        }
        return Unit
    }
}
