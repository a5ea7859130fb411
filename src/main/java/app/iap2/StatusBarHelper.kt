/*
 * Configures an activity window's system bars. configureSystemBars picks a bar controller by SDK
 * level and sets its behavior and appearance. It then clears and adds flags on the activity's own
 * window and makes the status bar color transparent. setStatusBarWhite gives a white status bar
 * with dark icons instead. applyWindowStyle is an alias for configureSystemBars.
 */
package app.iap2

import android.app.Activity
import android.os.Build
import android.view.Window
import app.systembar.DecorViewHelper
import app.systembar.SystemBarsController
import log.LogUtil
import java.util.Locale

object StatusBarHelper {
    @JvmStatic
    fun applyWindowStyle(activity: Activity, window: Window?) = configureSystemBars(activity, window)

    @JvmStatic
    fun configureSystemBars(activity: Activity, window: Window?) {
        // A null window makes the whole call do nothing, including the flag changes on the
        // activity's window further down.
        if (window != null) {
            val decorViewHelper = DecorViewHelper(window.decorView)
            val barController: SystemBarsController.BarController
            // For example, SDK 33 falls in the 30 to 34 range and uses Api30BarController, while
            // SDK 29 uses LegacyBarController.
            if (Build.VERSION.SDK_INT >= 35) {
                barController = SystemBarsController.Api35BarController(window, decorViewHelper)
            } else if (Build.VERSION.SDK_INT >= 30) {
                barController = SystemBarsController.Api30BarController(window, decorViewHelper)
            } else {
                barController = SystemBarsController.LegacyBarController(window, decorViewHelper)
            }
            barController.setBehavior(2)
            barController.setAppearance(2)
            try {
                // The flag changes below go to the activity's window, which need not be the window
                // that was passed in.
                val window2 = activity.getWindow()
                if (window2 != null) {
                    try {
                        // 取消半透明状态栏，改为沉浸式全屏并由窗口绘制透明的系统栏背景
                        window2.clearFlags(67108864)
                        val lowerCase = Build.MANUFACTURER.lowercase(Locale.ROOT)
                        // Sony devices skip only this visibility call. They still get the flag and
                        // color changes.
                        if (lowerCase != "sony") {
                            window2.getDecorView().setSystemUiVisibility(5890)
                        }
                        window2.addFlags(Integer.MIN_VALUE)
                        // Color 0 has zero alpha, so the status bar is fully transparent.
                        window2.setStatusBarColor(0)
                    } catch (th: Throwable) {
                        // Errors are printed and swallowed, so a window failure does not stop the
                        // caller.
                        th.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                LogUtil.logError("bassbanb", e)
            }
        }
    }

    /** White status bar with dark icons, for screens with a white top. */
    @JvmStatic
    fun setStatusBarWhite(activity: Activity) {
        val window = activity.window ?: return
        window.statusBarColor = android.graphics.Color.WHITE
        // A light status bar appearance draws dark icons, which stay readable on the white bar.
        androidx.core.view.WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }
}
