package util

import android.graphics.drawable.Drawable
import android.widget.TextView

/** Puts [start] at the text's start side and [end] at its end side (swapped in RTL) at their own size. */
fun TextView.setDrawablesRtlAwareDefault(start: Drawable?, end: Drawable? = null) =
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, null, end, null)
