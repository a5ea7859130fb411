package app.ui.callbacks

import android.view.View

/** Taps on the video packs sheet; kind 0 is the pack card, handled by the state the sheet shows. */
class CloseClickAction(private val dialog: VideoTimesDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.onCardClick()
    }
}
