/*
 * Binds the full-screen overlay that showOverlay inflates. It stretches the view over its
 * container and makes its background absorb clicks, drawn with one of two drawables. It then sets
 * the message, the line spacing if it is not 1.0, and the icon.
 */
package app.ui.util

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.beautify.panel.SilentClickListener

class ExpandedToastBinder(
    val activity: FragmentActivity,
    val iconRes: Int,
    val darkBackground: Boolean,
    val message: CharSequence,
    val lineSpacing: Float
) : (View) -> Unit {
    override fun invoke(view: View) {
        // showOverlayView adds the view before running the binder, so the params exist here, and
        // their WRAP_CONTENT height is widened to MATCH_PARENT.
        val lp = view.layoutParams
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = lp
        }

        // The background swallows clicks so touches do not reach the views below the overlay
        val bg = view.findViewById<View>(2131362915)
        bg.setOnClickListener(SilentClickListener())
        if (darkBackground) {
            bg.setBackgroundResource(2131231018)
        } else {
            bg.setBackgroundResource(2131231017)
        }

        // activity.findViewById returns the first matching view in the whole window, which may
        // belong to an earlier overlay rather than this one.
        activity.findViewById<View>(2131362915).setOnClickListener(SilentClickListener())

        val textView = view.findViewById<AppCompatTextView>(2131364130)
        textView.text = message

        if (lineSpacing != 1.0f) {
            textView.setLineSpacing(0.0f, lineSpacing)
        }

        val iconView = view.findViewById<ImageView>(2131362821)
        iconView.setImageResource(iconRes)
    }
}
