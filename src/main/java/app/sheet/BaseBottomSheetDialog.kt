/*
 * Base for the app's bottom-sheet dialogs: initContent sets the subclass layout, then runs
 * setupViews and setupListeners, and a failure there makes show a no-op. Showing reapplies
 * edge-to-edge window settings, forces the sheet fully expanded and installs a pre-draw guard that
 * pins its vertical translation at zero until it stays still. The edge-to-edge step attaches
 * EdgeToEdgeInsetsListener, which calls back into addBottomInsetSpacer to fill the area under the
 * navigation bar. Errors in each step are logged or printed rather than thrown.
 */
package app.sheet

import E3.H_2
import E3.Z0_2
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import log.LogUtil

abstract class BaseBottomSheetDialog(open val activity: Activity) : BottomSheetDialog(activity) {

    /**
     * Set only by initContent when a setup step throws; while true, show returns without
     * displaying anything.
     */
    var setupFailed = false

    override fun dismiss() {
        try {
            // Any exception from the dismissal is printed and swallowed, so it never reaches the
            // caller.
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addBottomInsetSpacer(root: ViewGroup?, heightPx: Int) {
        if (root == null) return
        // A fixed id lets repeated inset passes find and resize one spacer instead of stacking new
        // ones: insets of 48px and then 63px leave a single spacer 63px tall.
        val id = 1381738753
        root.findViewById<View>(id)?.let { existing ->
            existing.layoutParams?.let { lp -> lp.height = heightPx }
            existing.requestLayout()
            return
        }
        val spacer = View(root.context).apply {
            this.id = id
            setBackgroundColor(activity.getColor(2131099731))
        }
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, heightPx
        ).apply { gravity = Gravity.BOTTOM }
        root.addView(spacer, params)
    }

    fun applyEdgeToEdge() {
        // Runs only from API level VANILLA_ICE_CREAM up; any failure past this point is logged,
        // not thrown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return
        runCatching {
            val window = window ?: return
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val keyboardController = H_2(window.decorView)
            val controller: Z0_2.g_2 = when {
                Build.VERSION.SDK_INT >= 35 -> Z0_2.f_2(window, keyboardController)
                Build.VERSION.SDK_INT >= 30 -> Z0_2.d_2(window, keyboardController)
                else -> Z0_2.c_2(window, keyboardController)
            }
            controller.d(true)
            controller.c(false)
            window.statusBarColor = android.graphics.Color.TRANSPARENT
            window.navigationBarColor = android.graphics.Color.TRANSPARENT
            // Called from both onCreate and show; setting the listener again replaces the old one,
            // so the decor view keeps only one.
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView, EdgeToEdgeInsetsListener(window, this))
        }.getOrElse { e -> LogUtil.logError("bbsdaos", e) }
    }

    /** Typed at the call site, as the dialogs' view groups expect; null when the id is absent. */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> findViewById(@IdRes id: Int): T = super.findViewById<View>(id) as T

    /** Keeps the screen on while this dialog's window is showing, or lets it sleep again. */
    fun setKeepScreenOn(keepOn: Boolean) {
        val window = window ?: return
        if (keepOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /** The sheet's behaviour, for dialogs that change how it opens and hides. */
    fun sheetBehavior(): BottomSheetBehavior<FrameLayout> = behavior

    /**
     * Both lazy forms look the view up on first read and keep that result, so they should be read
     * only after initContent has set the content.
     */
    fun <T : View?> lazyFindViewById(@IdRes idRes: Int) = lazy { findViewById<T>(idRes) }
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewByIdLazy(@IdRes idRes: Int): Lazy<T> = lazy { findViewById<View>(idRes) as T }

    open fun setupViews() = initData()
    /** Content setup for sheets that name it initData. */
    open fun initData() {}
    @LayoutRes abstract fun getLayoutRes(): Int
    abstract fun setupListeners()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEdgeToEdge()
    }

    /**
     * A failure to change FLAG_SECURE is logged, and a failure while logging is swallowed too.
     */
    fun setSecure(enabled: Boolean) {
        runCatching {
            window?.let {
                if (enabled) {
                    it.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
                } else {
                    it.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
        }.onFailure { e ->
            runCatching { LogUtil.logError("bbsdssf", e) }
        }
    }

    /** initContent under the names some callers use. */
    fun prepare() = initContent()
    fun setup() = initContent()

    /**
     * The layout goes first so setupViews can find its views, and listeners attach last; any throw
     * marks setupFailed and is logged.
     */
    fun initContent() {
        runCatching {
            setContentView(getLayoutRes())
            setupViews()
            setupListeners()
        }.onFailure {
            setupFailed = true
            LogUtil.logError("bbsdsv", it)
        }
    }

    override fun show() {
        if (activity.isFinishing || activity.isDestroyed || setupFailed) return
        runCatching {
            applyEdgeToEdge()
            super.show()
            // Forces the sheet open to full height instead of its default starting state.
            findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { sheet ->
                BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
            installPreDrawGuard()
        }.onFailure {
            // Errors and exceptions are printed and dropped; any other Throwable is rethrown.
            when (it) {
                is Error -> it.printStackTrace()
                is Exception -> it.printStackTrace()
                else -> throw it
            }
        }
    }

    fun installPreDrawGuard() {
        runCatching {
            val window = window ?: return
            val decor = window.decorView ?: return
            val sheet = findViewById<View>(R.id.design_bottom_sheet) ?: return
            val observer = decor.viewTreeObserver
            var stableFrames = 0
            observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    runCatching {
                        // A frame with the sheet moved puts it back at zero and restarts the
                        // count. The listener removes itself on the 11th straight frame at zero,
                        // because removal needs a count above 10.
                        if (sheet.translationY == 0f) stableFrames++ else { sheet.translationY = 0f; stableFrames = 0 }
                        if (stableFrames > 10 && observer.isAlive) observer.removeOnPreDrawListener(this)
                    }.onFailure { e ->
                        LogUtil.logError("bbsdguard", e)
                        runCatching { if (observer.isAlive) observer.removeOnPreDrawListener(this) }
                    }
                    // Returning true lets every frame draw; the guard only adjusts translation.
                    return true
                }
            })
        }.onFailure { LogUtil.logError("bbsdguardsetup", it) }
    }
}
