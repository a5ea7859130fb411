package app.result.ui

import android.view.View

/** Click on the second button of the portrait result sheet's bottom panel (AiPortraitResultDialog, kind 0): tells the dialog's listener. */
class BottomPanelSecondaryClickAction(private val dialog: AiPortraitResultDialog, private val kind: Int) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        dialog.listener.onBottomPanelSecondaryClick()
    }
}
