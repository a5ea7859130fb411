/*
 * Packs three deferred actions into one no-argument callback, and the integer id chooses the
 * branch when it is invoked. The first constructor accepts any id with a KeyEvent.Callback target.
 * The second constructor always sets id 2 for a result controller and its binder. Branch 0 sends
 * the photo-select activity to the next process page, branch 1 removes an animated overlay and
 * restores the editor's base image, and any other id clears the controller's binder. Every branch
 * returns Unit.
 */
package app.actions

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.dialog2.ViewBinder
import com.lanbetec.photoeditor.view.PhotoEditorView
import face.FaceProcessData
import kotlinx.coroutines.launch
import app.gartavo.HdVideoResultController
import app.photoeditor.view.AnimatedBitmapView

/** Deferred callbacks of several screens; [id] selects the callback. */
class ActionCallbackLambda : Function0<Any?> {
    /**
     * Ids 0 and 1 can only come from the first constructor, because the second always sets 2. Any
     * value other than 0 or 1 runs the last branch.
     */
    private val id: Int
    /**
     * This is cast to the branch's expected owner at invoke time. A mismatched id and target pair
     * throws ClassCastException.
     */
    private val brightenResult: Any?
    private val receiver: Any?

    constructor(brightenResult: KeyEvent.Callback, receiver: Any?, id: Int) {
        this.id = id
        this.brightenResult = brightenResult
        this.receiver = receiver
    }

    /** Clears the controller's binder once it is finished with. */
    constructor(controller: HdVideoResultController, binder: ViewBinder) {
        this.id = 2
        this.brightenResult = controller
        this.receiver = binder
    }

    override fun invoke(): Any {
        when (id) {
            0 -> {
                val activity = brightenResult as MelvoNorPhotoActivity
                // The origin defaults to 0 when the launching intent has no key_origin extra.
                val origin = activity.intent.getIntExtra("key_origin", 0)
                val state = activity.lifecycle.currentState
                val data = receiver as FaceProcessData
                // Navigation happens at once only when the activity is resumed. Otherwise a
                // coroutine on the lifecycle scope waits in withResumed, and it is cancelled with
                // that scope if the activity is destroyed first. Origin and processId are read
                // now, so a delayed call uses these values.
                if (state == Lifecycle.State.RESUMED) {
                    activity.goNextProcessPage(origin, data.processId)
                } else {
                    activity.lifecycleScope.launch {
                        activity.withResumed { activity.goNextProcessPage(origin, data.processId) }
                    }
                }
                return Unit
            }
            1 -> {
                val view = brightenResult as PhotoEditorView
                view.removeView(receiver as AnimatedBitmapView)
                // After the overlay is removed, the editor's own image view is made fully opaque
                // and visible again.
                view.imageView.alpha = 1.0f
                view.imageView.visibility = View.VISIBLE
                return Unit
            }
            else -> {
                val controller = brightenResult as HdVideoResultController
                // The binder is cleared only while the controller still holds a binder equal to
                // this one, so a binder set later is left in place.
                if (controller.viewBinder == receiver as ViewBinder) {
                    controller.viewBinder = null
                }
                return Unit
            }
        }
    }
}
