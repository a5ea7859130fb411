package app.photo.ui2

import android.view.View
import app.animation.ripple.RatingDialog

/** The fourth star of the rating dialog ([index] 2 in its caller); the target is the dialog. */
class IndexClickListener(private val target: Any, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = target as RatingDialog
        // A rating of 4 goes to stage 3, and anything else goes to stage 4.
        if (dialog.selectedRating == 4) {
            dialog.showStage(3)
        } else {
            dialog.showStage(4)
        }
    }
}
