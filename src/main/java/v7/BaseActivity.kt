package v7

/** The older screens' base (base.BaseActivity) with the toolbar and bar-colour steps the example pages call. */
abstract class BaseActivity : p4.BaseActivity() {
    /** Colours the status bar; lightIcons asks for dark icons on a light bar. */
    fun setStatusBarColor(color: Int, lightIcons: Boolean) {
        setStatusBarColor(color)
        androidx.core.view.WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightIcons
    }
}
