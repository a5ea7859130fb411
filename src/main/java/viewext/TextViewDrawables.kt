package viewext

import android.graphics.drawable.Drawable
import android.widget.TextView

/** Sets the text's compound drawables by side (start/end follow the layout direction), at their own size. */
fun TextView.setDrawables(
    start: Drawable? = null,
    top: Drawable? = null,
    end: Drawable? = null,
    bottom: Drawable? = null
) = setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
