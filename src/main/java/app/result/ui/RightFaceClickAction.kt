package app.result.ui

import android.view.View

/** Click on the right face picture of the portrait result sheet (AiPortraitResultDialog, kind 0): tells the dialog's listener. */
class RightFaceClickAction(private val dialog: AiPortraitResultDialog, private val kind: Int) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        dialog.listener.onRightFaceClick()
    }
}
