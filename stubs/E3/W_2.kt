// Stand-in for the shrunk AndroidX core class E3.W_2 (ViewCompat, not served under this name):
// d_2.l sets a view's window-insets listener.
package E3

import android.view.View
import androidx.core.view.ViewCompat

object W_2 {
    object d_2 {
        @JvmStatic
        fun l(view: View, listener: B_2?) {
            if (listener == null) {
                ViewCompat.setOnApplyWindowInsetsListener(view, null)
            } else {
                ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> listener.b(v, y0_2(insets)).compat }
            }
        }
    }
}
