package v7

/** The older screens' base (base.BaseActivity) with the toolbar and bar-colour steps the example pages call. */
abstract class BaseActivity : p4.BaseActivity() {
    /** Colours the status bar; lightIcons asks for dark icons on a light bar. */
    fun setStatusBarColor(color: Int, lightIcons: Boolean) {
        setStatusBarColor(color)
        androidx.core.view.WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightIcons
    }

    /** Keeps the view clear of the status bar (the result share page's name). */
    fun applyWindowInsets(viewId: Int) = setupStatusBarView(viewId)

    /** A page's signature check, run where the base runs its integrity step. */
    open fun verifyEnvironment() {}
    override fun verifyIntegrity() = verifyEnvironment()

    /** Started and not yet stopped. */
    @JvmField
    var isForeground = false

    override fun onStart() {
        super.onStart()
        isForeground = true
    }

    override fun onStop() {
        isForeground = false
        super.onStop()
    }
}
