package base

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.device.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Base of the older screens: sets up the window, inflates the screen's layout, then lets the
 * screen read its intent and set up its views. Screens written at different times name these
 * steps differently; each step calls every name, and a screen overrides the ones it uses.
 */
abstract class BaseActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    /** Layout of the screen; 0 means the screen sets its own content. */
    open fun getLayoutId(): Int = getLayoutResId()
    open fun getLayoutResId(): Int = 0

    open fun setupWindow() {}
    open fun initStatusBar() {}

    /** A screen's signature check, run before it reads its data. */
    open fun verifyIntegrity() {}
    open fun initData() {}
    open fun loadIntentData() {}
    open fun readIntentExtras() {}
    open fun initialize() {}

    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun bindViews() {}
    open fun replaceFragment() {}
    /** Runs once the views are set up (the developer page's name). */
    open fun onAfterViews() {}

    open fun trackScreenView() {}
    open fun updateProBanner() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        initStatusBar()
        initContent()
    }

    private var contentReady = false

    /**
     * Inflates the layout and runs the set-up steps, once: onCreate runs it, and a screen that
     * calls it again after super.onCreate (the splash pages do) finds it done.
     */
    fun initContent() {
        if (contentReady) return
        contentReady = true
        val layoutId = getLayoutId()
        if (layoutId != 0) {
            setContentView(layoutId)
        }
        verifyIntegrity()
        initData()
        loadIntentData()
        readIntentExtras()
        initialize()
        initView()
        initViews()
        setupViews()
        bindViews()
        onAfterViews()
        replaceFragment()
        trackScreenView()
        onSetupComplete()
    }

    /** Runs once the set-up steps above are done. */
    open fun onSetupComplete() {}

    /** The same padding for a screen's toolbar, under the name the debug pages use. */
    fun setupToolbar(viewId: Int) = setupStatusBarView(viewId)
    fun initToolbar(viewId: Int) = setupStatusBarView(viewId)

    /** The window behind the page and its navigation bar in one colour. */
    fun setWindowColor(color: Int) {
        window?.decorView?.setBackgroundColor(color)
        window?.navigationBarColor = color
    }

    /** Keeps the view with this id clear of the status bar: top padding of the bar's height. */
    fun setupStatusBarView(viewId: Int) {
        findViewById<View>(viewId)?.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0)
    }

    /**
     * Re-applies full-screen mode after a resume or regained focus: stable layout drawn under
     * hidden status and navigation bars, immersive-sticky (5890, the flags app.iap2.StatusBarHelper
     * sets on the decor view).
     */
    fun refreshSystemUi() {
        window?.decorView?.systemUiVisibility = 5890
    }

    override fun onResume() {
        super.onResume()
        updateProBanner()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    companion object {
        /** The status bar in [color], with dark icons when [lightBar]; mask and marker are the defaults' bits. */
        @JvmStatic
        fun applyWindowStyle(activity: Activity, color: Int, lightBar: Boolean, mask: Int, marker: Any?) {
            val window = activity.window ?: return
            window.statusBarColor = color
            val flags = window.decorView.systemUiVisibility
            window.decorView.systemUiVisibility =
                if (lightBar) flags or android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                else flags and android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
