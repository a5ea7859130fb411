package app.animation.ripple

import android.view.View

/** The first star of the rating dialog: tapping it again when it is the rating clears it. */
class AutoBeautifyState(private val dialog: RatingDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A rating of 1 goes back to stage 0, anything else to stage 1.
        if (dialog.selectedRating == 1) {
            dialog.showStage(0)
        } else {
            dialog.showStage(1)
        }
    }
}
