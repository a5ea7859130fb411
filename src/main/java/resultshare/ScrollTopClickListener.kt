package resultshare

import android.view.View
import app.photo.actions.ScrollToTopAction

/** Footer "top" button: scrolls the share list back to its start. */
class ScrollTopClickListener(private val action: ScrollToTopAction, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        action.invoke()
    }
}
