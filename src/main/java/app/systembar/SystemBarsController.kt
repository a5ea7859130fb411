package app.systembar

import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

/**
 * System-bar controllers per platform level, all backed by androidx's WindowInsetsControllerCompat,
 * which picks the API 35, API 30 or legacy way itself.
 */
object SystemBarsController {

    abstract class BarController(window: Window, decorViewHelper: DecorViewHelper) {
        private val controller = WindowInsetsControllerCompat(window, decorViewHelper.view)

        /** A WindowInsetsControllerCompat.BEHAVIOR_* value; 2 shows hidden bars transiently on a swipe. */
        fun setBehavior(behavior: Int) {
            controller.systemBarsBehavior = behavior
        }

        /** Hides the bars of the given WindowInsetsCompat.Type mask; 2 is the navigation bars. */
        fun setAppearance(types: Int) {
            controller.hide(types)
        }
    }

    class Api35BarController(window: Window, decorViewHelper: DecorViewHelper) : BarController(window, decorViewHelper)
    class Api30BarController(window: Window, decorViewHelper: DecorViewHelper) : BarController(window, decorViewHelper)
    class LegacyBarController(window: Window, decorViewHelper: DecorViewHelper) : BarController(window, decorViewHelper)
}
