package p4

/** The same base as base.BaseActivity, under the name the older main and preview screens import. */
abstract class BaseActivity : base.BaseActivity() {
    fun setStatusBarColor(color: Int) {
        window.statusBarColor = color
    }

    fun setNavigationBarColor(color: Int) {
        window.navigationBarColor = color
    }
}
