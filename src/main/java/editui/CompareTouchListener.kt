package editui

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ai.photo.enhancer.photoclear.newprogress.d_edit.CompareTouchListener as CompareTouchJob

/** Compare area of the editor: each touch runs the compare step on the page's scope. */
class CompareTouchListener(private val activity: PhotoEditActivity, private val id: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        activity.lifecycleScope.launch(block = CompareTouchJob(MotionEvent.obtain(event), activity))
        return true
    }
}
