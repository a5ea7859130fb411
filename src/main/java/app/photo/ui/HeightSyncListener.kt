/*
 * Copies the source view's height onto the target view after each global layout pass, keeping the
 * last copied height in a shared IntRef.
 */
package app.photo.ui

import android.view.View
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

// Keeps the target view as tall as the source view.
class HeightSyncListener(
    private val sourceView: View,
    private val lastHeight: Ref.IntRef,
    private val targetView: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unchanged heights return early, so layout params aren't reassigned every pass.
        if (sourceView.height == lastHeight.element) return
        lastHeight.element = sourceView.height
        val params = targetView.layoutParams
        params.height = sourceView.height
        targetView.layoutParams = params
    }
}
