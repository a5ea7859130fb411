// Stand-in for the shrunk AndroidX core class E3.k0_2 (WindowCompat, not served under this name).
package E3

import android.view.Window
import androidx.core.view.WindowCompat

object k0_2 {
    @JvmStatic
    fun a(window: Window, decorFitsSystemWindows: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
    }
}
