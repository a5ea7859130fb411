/*
 * Swaps the editor view for the preview image while a compare touch is held down, and swaps them
 * back on release. A press also logs a compare-click event and turns off the editor's compare
 * flag. Any other action, such as a move, changes nothing.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit

import app.avatar.repo.AnalyticsLogger as AnalyticsParams
import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.CoroutineScope
import app.analytics.EventLogger as Analytics

class CompareTouchHandler(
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
