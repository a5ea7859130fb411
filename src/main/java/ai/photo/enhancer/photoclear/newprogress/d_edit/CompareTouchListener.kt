/*
 * Handles a compare touch the same way: on a press it logs the compare click, clears the editor's
 * compare flag, shows the preview image and hides the editor view, and on release it reverses both
 * visibilities. Other actions are ignored. The editorView extension below reads the activity's
 * photoEditorView, so both handlers hide and show that view.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit

import app.avatar.repo.AnalyticsLogger as AnalyticsParams
import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.CoroutineScope
import analytics.Analytics

class CompareTouchListener(
    val event: MotionEvent,
    val activity: PhotoEditActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                Analytics.logEvent("view", "a_view_compare_click", AnalyticsParams)
                photoEditor.isEnableCompare = false
                previewImage?.visibility = View.VISIBLE
                editorView?.visibility = View.GONE
            } else if (event.action == MotionEvent.ACTION_UP) {
                previewImage?.visibility = View.GONE
                editorView?.visibility = View.VISIBLE
            }
        }
    }
}

/** The editor view the compare step swaps with the preview. */
internal val PhotoEditActivity.editorView get() = photoEditorView
