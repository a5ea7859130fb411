package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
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

    open fun initData() {}
    open fun loadIntentData() {}
    open fun readIntentExtras() {}
    open fun initialize() {}

    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun bindViews() {}
    open fun replaceFragment() {}

    open fun trackScreenView() {}
    open fun updateProBanner() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        initStatusBar()
        val layoutId = getLayoutId()
        if (layoutId != 0) {
            setContentView(layoutId)
        }
        initData()
        loadIntentData()
        readIntentExtras()
        initialize()
        initView()
        initViews()
        setupViews()
        bindViews()
        replaceFragment()
        trackScreenView()
    }

    override fun onResume() {
        super.onResume()
        updateProBanner()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
