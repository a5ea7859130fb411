/*
 * A single Function1 that serves five unrelated callbacks, picking one by kind and casting owner
 * and p1 to the types that callback expects; every branch returns Unit. Kind 0 and any other kind
 * close a dialog after a view click. Kind 1 handles the face tips confirmation by posting a
 * ResultDispatchRunnable and marking the shared state as handled. Kind 2 sets a bitmap as the
 * adjust preview's before image, and kind 3 cancels a view model's detect wait when a Throwable
 * arrives.
 */
package callbacks2

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import app.analytics.EventLogger
import android.graphics.Bitmap
import android.view.View
import app.avatar.repo.AnalyticsLogger
import app.photo.ui2.FaceTipsDialog
import app.iap.callbacks.ResultDispatchRunnable
import app.dialog3.ResultDialog
import ai.portrait.viewmodel.BaseSelectViewModel
import kotlin.Function1

class EditCallback(
    private val owner: Any,
    private val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val b = p1 as View
                val self = owner as BaseSelectMediaViewModel
                self.close()
            }
            1 -> {
                val self = owner as FaceTipsDialog
                val state = self.listenerState
                // Without listener state, only the dismiss below runs.
                if (state != null) {
                    val fragment = state.fragment
                    val handler = fragment.contentView
                    if (handler != null) {
                        handler.post(ResultDispatchRunnable(fragment, 2))
                    }
                    // handled is a shared holder, so setting element lets the code that created it
                    // see that the tip was clicked.
                    state.handled.element = true
                    EventLogger.logEvent("face_tips", "a_face_tips_click", AnalyticsLogger)
                }
                self.dismiss()
            }
            2 -> {
                val b = p1 as Bitmap
                val self = owner as com.lanbetec.photoeditor.view.PhotoEditorView
                val preview = self.adjustPreview
                // If there is no adjust preview, the bitmap is ignored.
                if (preview != null) {
                    preview.setBeforeImage(b)
                }
            }
            3 -> {
                val b = p1 as Throwable
                val self = owner as BaseSelectViewModel
                self.onCancel("waitForDetectJob cancel")
            }
            else -> {
                val b = p1 as View
                EventLogger.logEvent("video", "a_video_process_fail_pop_click", AnalyticsLogger)
                (owner as ResultDialog).close()
            }
        }
        return Unit
    }
}
