package offerviews

import android.app.Activity
import android.text.SpannableString
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView

/** Once the header has a width, repaints its gradient for that width and stops listening. */
class HeaderLayoutListener(
    private val header: AppCompatTextView,
    private val activity: Activity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (header.width <= 0) return
        header.viewTreeObserver.removeOnGlobalLayoutListener(this)
        HeaderTextRunnable(header, SpannableString(header.text), activity, activity).run()
    }
}
