// Stand-in for the shrunk AndroidX class androidx.core.view.WindowInsetsControllerCompat under the
// name the code uses (not served under this name): each SDK variant delegates to androidx.core.
package viewcompat

import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

class InsetsControllerCompat {
    abstract class Impl(window: Window, holder: DecorViewHolder) {
        private val controller = WindowInsetsControllerCompat(window, holder.view)

        fun setAppearanceLightStatusBars(light: Boolean) {
            controller.isAppearanceLightStatusBars = light
        }

        fun setAppearanceLightNavigationBars(light: Boolean) {
            controller.isAppearanceLightNavigationBars = light
        }
    }

    class Impl35(window: Window, holder: DecorViewHolder) : Impl(window, holder)

    class Impl30(window: Window, holder: DecorViewHolder) : Impl(window, holder)

    class LegacyImpl(window: Window, holder: DecorViewHolder) : Impl(window, holder)
}
