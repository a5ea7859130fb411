/*
 * Global layout listener for the result share screen that calls relayoutItems only when the
 * progress view's visibility differs from the last value stored in sizeRef. Without this check it
 * would relayout on every layout pass. sizeRef is shared with the code that installs this
 * listener.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import app.result.ui2.ResultShareAdapter
import kotlin.jvm.internal.Ref

class LayoutChangeListener(
    private val sizeRef: Ref.ObjectRef<Any?>,
    private val activity: NewResultShareActivity,
    private val visibleRef: Ref.BooleanRef,
    private val layoutManager: GridLayoutManager,
    private val helper: ResultShareAdapter,
    private val anchorView: View,
    private val contentView: View
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        NewResultShareActivity.Launcher
        // Relayout only when the progress view's visibility changed
        if (sizeRef.element != activity.progressView?.visibility) {
            sizeRef.element = activity.progressView?.visibility
            activity.relayoutItems(
                visibleRef.element,
                layoutManager,
                helper,
                anchorView,
                contentView
            )
        }
    }
}
