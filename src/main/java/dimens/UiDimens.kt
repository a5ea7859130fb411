package dimens

import android.content.res.Resources

/** Fixed sizes of the app's screens, in pixels of the current display. */
object UiDimens {
    /** Corner radius of small rounded pictures (8 dp). */
    @JvmStatic
    fun cornerRadius(): Int = (Resources.getSystem().displayMetrics.density * 8f + 0.5f).toInt()
}
