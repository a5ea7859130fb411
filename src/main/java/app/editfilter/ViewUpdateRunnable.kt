/*
 * Runs one of three deferred actions picked by classId. Branch 0 applies the top bar's height to
 * an editor view as its top offset, as the inset passed to its listeners and as its content's top
 * margin. Branch 1 passes a decoder event on through a dispatcher's listener. The last branch
 * passes target and argument straight on to a static method.
 */
package app.editfilter

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.graphics.Rect
import android.view.ViewGroup
import decoder.DecoderEvent
import playback.EventDispatcher

class ViewUpdateRunnable(val classId: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                // Here the argument is the activity and the target is the view, which is the
                // reverse of PhotoEditRunnable's branch 0.
                val activity = argument as PhotoEditActivity
                val topBar = activity.topBar
                val height = topBar?.height ?: activity.defaultTopBarHeight
                val view = target as EPhotoEditorView
                view.topOffset = height
                for (listener in view.insetListeners) {
                    // For example, a 168 px bar gives each listener Rect(0, 168, 0, 0) and sets a
                    // 168 px top margin.
                    listener.onInsetsChanged(Rect(0, height, 0, 0))
                }
                val contentView = view.contentView
                if (contentView != null) {
                    // This cast throws if the content view's parent does not supply margin layout
                    // params.
                    val params = contentView.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = height
                    contentView.layoutParams = params
                }
            }
            1 -> {
                val dispatcher = target as EventDispatcher
                val listener = dispatcher.listener
                listener.`this$0`.s.v(argument as DecoderEvent)
            }
            else -> com.ironsource.sdk.controller.v_2.s_2.d(
                target as com.ironsource.sdk.controller.v_2.s_2,
                argument as String
            )
        }
    }
}
