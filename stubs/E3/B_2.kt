// Stand-in for the shrunk AndroidX core interface E3.B_2 (OnApplyWindowInsetsListener, not served
// under this name).
package E3

import android.view.View

fun interface B_2 {
    fun b(v: View, insets: y0_2): y0_2
}
