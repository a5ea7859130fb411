package util

import android.graphics.drawable.Drawable
import android.widget.TextView

/** Puts [start] at the text's start side (left, or right in RTL) at its own size. */
fun TextView.setDrawablesRtlAwareDefault(start: Drawable?) =
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, null, null, null)
