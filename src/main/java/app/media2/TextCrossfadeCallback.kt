/*
 * Builds a resource string followed by a non-breaking space and a heart emoji. It then posts a
 * TextSwapRunnable on the first view and returns whether posting succeeded.
 */
package app.media2

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import contextutil.ColorUtils

class TextCrossfadeCallback(private val activity: FragmentActivity, private val view: View) :
    Function2<TextView, TextView, Boolean> {
    public override fun invoke(stv: TextView, tv: TextView): Boolean {
        var defaultText =
            StringBuilder(ColorUtils.getString(activity, 2131952784)).append("\u00a0\u2764\ufe0f")
        return stv.post(TextSwapRunnable(stv, tv, view, defaultText))
    }
}
