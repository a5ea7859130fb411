// Stand-in for the shrunk AndroidX core class E3.Z0_2 (WindowInsetsControllerCompat, not served
// under this name): the per-SDK variants all delegate to androidx.core's controller.
package E3

import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

class Z0_2 {
    abstract class g_2(window: Window, keyboard: H_2) {
        private val controller = WindowInsetsControllerCompat(window, keyboard.view)

        /** Dark status bar icons when [light] is true. */
        fun c(light: Boolean) {
            controller.isAppearanceLightStatusBars = light
        }

        /** Dark navigation bar icons when [light] is true. */
        fun d(light: Boolean) {
            controller.isAppearanceLightNavigationBars = light
        }
    }

    /** SDK 35 and newer. */
    class f_2(window: Window, keyboard: H_2) : g_2(window, keyboard)

    /** SDK 30 to 34. */
    class d_2(window: Window, keyboard: H_2) : g_2(window, keyboard)

    /** Below SDK 30. */
    class c_2(window: Window, keyboard: H_2) : g_2(window, keyboard)
}
