/*
 * Each touch on the enabled compare button is handed to a compare job launched on the editor
 * page's lifecycle scope, and the touch is consumed.
 */
package editui

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ai.photo.enhancer.photoclear.newprogress.d_edit.CompareTouchListener as CompareTouchJob

/** Compare button: holding it shows the original, lifting shows the edit again. */
class CompareButtonTouchListener(private val activity: PhotoEditActivity) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // A disabled button leaves the touch unconsumed, so no compare job starts.
        if (v?.isEnabled == false) return false
        // The event is copied because the job runs later, after the system may have recycled the
        // original.
        activity.lifecycleScope.launch(block = CompareTouchJob(MotionEvent.obtain(event), activity))
        return true
    }
}
