package app.animation.ripple

import android.content.DialogInterface

/**
 * Dismiss listener of the rating dialog: once it closes, the pulse chain stops at its next frame
 * (onPulseUpdate pauses when greetings are flagged) and the icon fades are cancelled.
 */
class RatingDismissListener(private val dialog: RatingDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface?) {
        dialog.isShowGreetings = true
        dialog.animatorScaleDown?.cancel()
        dialog.animatorScaleUp?.cancel()
    }
}
