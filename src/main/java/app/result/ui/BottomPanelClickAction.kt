package app.result.ui

import android.view.View

/** Click on the portrait result sheet's bottom panel (AiPortraitResultDialog, kind 0): tells the dialog's listener. */
class BottomPanelClickAction(private val dialog: AiPortraitResultDialog, private val kind: Int) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        dialog.listener.onBottomPanelClick()
    }
}
