package app.avatar.task

import android.view.View
import android.widget.TextView

object ViewStyler {
    /** Puts the string resId, resolved in view's context, into textView. */
    @JvmStatic
    fun setText(view: View, resId: Int, textView: TextView) {
        textView.text = view.context.getString(resId)
    }
}
