package screen

import android.app.Activity
import android.os.Build
import android.view.WindowManager

/** Lets a full-screen page draw into the display cutout (short edges) where the device has one. */
object ScreenHelper {
    @JvmStatic
    fun apply(activity: Activity) {
        val window = activity.window ?: return
        if (Build.VERSION.SDK_INT >= 28) {
            val params = window.attributes
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = params
        }
    }
}
