package app.result.ui

import android.view.View

/** Dismisses the popup when its close button is tapped. */
class CardCloseHandler(val popup: EnhanceCardPopup) : (View) -> Unit {
    override fun invoke(view: View) {
        // fails fast when the listener is missing
        popup.listener.javaClass
        popup.dismissDialog()
    }
}
