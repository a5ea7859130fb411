package screen

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/** Window look shared by the plain viewer screens: a white status bar with dark icons. */
object ScreenSetup {
    @JvmStatic
    fun setup(activity: Activity) {
        val window = activity.window ?: return
        window.statusBarColor = Color.WHITE
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }
}
