/*
 * Holds two jobs in one function object, chosen by control. 0 inserts the HistoryPhotoModel held
 * in toolbar through the HpmDao held in activity and returns the insertAndReturnId result. Any
 * other value starts a bitmap animation on a PhotoEditorView, using an AnimatedBitmapView. The
 * activity and toolbar slots change type with control, and the argument is a SQLiteConnection in
 * the first branch but a Bitmap in the second.
 */
package app.db.dao

import android.graphics.Bitmap
import app.actions.FunctionThunk
import app.photoeditor.view.AnimatedBitmapView
import app.photoeditor.view.AnimationEndListener
import com.lanbetec.photoeditor.view.PhotoEditorView
import androidx.sqlite.SQLiteConnection as SqlConnection
import app.model.HistoryPhotoModel

class HpmInsertTask(
    control: Int,
    activity: Any?,
    toolbar: Any?
) : (Any?) -> Any? {
    val control: Int = control

    val activity: Any? = activity

    val toolbar: Any? = toolbar

    override operator fun invoke(p0: Any?): Any? {
        return when (this.control) {
            0 -> {
                val db = p0 as SqlConnection
                (activity as HpmDao).insertAdapter.insertAndReturnId(db, (toolbar as HistoryPhotoModel))
            }

            else -> {
                val thunk = p0 as Bitmap
                // The matrix is read from the editor before the animation starts, so the animation
                // begins from the view's current transform.
                val matrix = (activity as PhotoEditorView).getCurrentMatrixForRemoveAnimation()
                val snapshot = FunctionThunk(
                    activity,
                    1
                )
                val animator = toolbar as AnimatedBitmapView
                // The lambda calls the FunctionThunk built with code 1. The end listener gets both
                // the editor and the animator. Whatever startAnimation returns is kept in
                // currentAnimator on the editor.
                activity.currentAnimator = animator.startAnimation(
                    thunk,
                    matrix,
                    { snapshot() },
                    AnimationEndListener(activity, animator)
                )
                Unit
            }
        }
    }
}
