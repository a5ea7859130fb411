/*
 * Routes touch down and touch up to coroutines specific to adjusting or to lookup, launched in the
 * activity's scope, depending on the editor's current step type. In any other step type, and for
 * any other action such as a move, nothing happens.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity.PhotoEditAdjustDownCoroutine
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity.PhotoEditAdjustUpCoroutine
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity.PhotoEditLookupDownCoroutine
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity.PhotoEditLookupUpCoroutine
import android.view.MotionEvent
import android.view.View
import editor.step.StepType
import kotlinx.coroutines.launch

class PhotoEditTouchListener(val activity: PhotoEditActivity) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (activity.photoEditor.editorCore.stepType == StepType.ADJUST) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                activity.launch {
                    PhotoEditAdjustDownCoroutine(activity).run()
                }
                // ADJUST calls onEditTouchDown after launching its coroutine, while LOOKUP calls
                // it before, so the two step types order these calls differently.
                activity.onEditTouchDown()
            } else if (event.action == MotionEvent.ACTION_UP) {
                activity.launch {
                    PhotoEditAdjustUpCoroutine(activity).run()
                }
            }
        } else if (activity.photoEditor.editorCore.stepType == StepType.LOOKUP) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                activity.onEditTouchDown()
                activity.launch {
                    PhotoEditLookupDownCoroutine(activity).run()
                }
            } else if (event.action == MotionEvent.ACTION_UP) {
                activity.launch {
                    PhotoEditLookupUpCoroutine(activity).run()
                }
            }
        }
        // Returning true for every event, even when nothing was done, consumes the down event, so
        // the rest of the gesture, including the up event, keeps arriving here.
        return true
    }
}
