package app.media2

import android.content.Context

/** The styled text of a string resource, as a TextView shows it (spans kept). */
fun Context.resourceText(resId: Int): CharSequence = resources.getText(resId)
