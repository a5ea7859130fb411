// Stand-in for the shrunk AndroidX class androidx.core.view.WindowCompat under the name the code
// uses (not served under this name).
package viewcompat

import android.view.Window

object WindowCompat {
    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
    }
}
