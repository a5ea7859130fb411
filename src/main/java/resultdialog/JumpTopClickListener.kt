package resultdialog

import android.view.View
import app.photo.actions.ScrollToTopAction

/** Floating "top" button: scrolls the share list back to its start. */
class JumpTopClickListener(private val action: ScrollToTopAction, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        action.invoke()
    }
}
