/*
 * Binds the top toast layout. It makes the whole view clickable through a debounced listener and
 * sets the text and icon on views found by ID.
 */
package app.ui.util

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.device.setDebouncedClickListener
import app.filters.BooleanOrViewAction

class ToastTextBinder(val text: String, val iconRes: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        setDebouncedClickListener(view, block = BooleanOrViewAction(1))
        val textView = view.findViewById<AppCompatTextView>(2131364130)
        textView.text = text
        view.findViewById<ImageView>(2131362821).setImageResource(iconRes)
    }
}
