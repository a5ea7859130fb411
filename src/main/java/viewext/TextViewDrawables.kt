package viewext

import android.graphics.drawable.Drawable
import android.widget.TextView

/**
 * Sets the text's compound drawables by side (start/end follow the layout direction). A drawable
 * whose bounds are already set keeps them; one without bounds is drawn at its own size.
 */
fun TextView.setDrawables(
    start: Drawable? = null,
    top: Drawable? = null,
    end: Drawable? = null,
    bottom: Drawable? = null
) {
    for (d in arrayOf(start, top, end, bottom)) {
        if (d != null && d.bounds.isEmpty) d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
    }
    setCompoundDrawablesRelative(start, top, end, bottom)
}
