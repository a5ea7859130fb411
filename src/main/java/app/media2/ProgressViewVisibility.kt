package app.media2

import android.view.View
import app.effects.gradient.ProgressView

/** The visibility of a progress view; one that is no View reads as gone. */
var ProgressView.visibility: Int
    get() = (this as? View)?.visibility ?: View.GONE
    set(value) = setVisibility(value)
