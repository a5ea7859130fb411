/*
 * Builds a fresh vertical list of numbered rows on each show call and keeps the newest PopupWindow
 * in window; picking a row reports its number and then closes the popup, which in turn reports
 * onDismiss.
 */
package a0

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A popup over the screen with [show]'s type many numbered choices; a choice (when enabled) is
 * told to the listener, and the listener hears when the popup closes.
 */
class ScreenPopup private constructor(private val activity: Activity, private val listener: PopupListener) {

    interface PopupListener {
        fun onSelected(value: Int)
        fun onDismiss(value: Int)
    }

    var window: PopupWindow? = null

    /**
     * Rows run 1..type, so a type of 0 or less gives an empty list; with enabled false the rows
     * are drawn disabled and take no taps.
     */
    fun show(type: Int, enabled: Boolean, focusable: Boolean) {
        val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        for (i in 1..type) {
            list.addView(TextView(activity).apply {
                text = i.toString()
                isEnabled = enabled
                setPadding(48, 24, 48, 24)
                setOnClickListener { listener.onSelected(i); window?.dismiss() }
            })
        }
        val popup = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable)
        window = popup
        // onDismiss gets type, not the picked number, and fires on every close, including the one
        // that follows a pick.
        popup.setOnDismissListener { listener.onDismiss(type) }
        popup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }

    fun dismiss() {
        window?.dismiss()
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity, listener: PopupListener): ScreenPopup = ScreenPopup(activity, listener)
    }
}
