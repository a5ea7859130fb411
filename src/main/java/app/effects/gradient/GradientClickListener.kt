package app.effects.gradient

import android.view.View

/** A panel's handler of clicks on one of its views (app.result.ui.ViewClickAdapter hands them on). */
fun interface GradientClickListener {
    fun onClick(view: View)
}
