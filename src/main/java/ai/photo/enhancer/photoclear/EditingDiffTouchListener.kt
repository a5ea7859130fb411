package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.launch

/** Holding the compare button of an open tool shows the picture without the tool's change. */
class EditingDiffTouchListener(private val activity: ResultEditActivity) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> activity.launch { activity.editor.touchDown() }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> activity.launch { activity.editor.touchUp() }
        }
        return true
    }
}
