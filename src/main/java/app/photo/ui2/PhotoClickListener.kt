package app.photo.ui2

import android.view.View

/** A handler of clicks on a view (app.result.ui.ClickActionAdapter hands them on). */
fun interface PhotoClickListener {
    fun onClick(view: View)
}
