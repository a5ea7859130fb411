/*
 * Reads screen size, density and status bar values from the context's resources and the window
 * manager. Pixel sizes come from display metrics, which can leave out system bar areas, while
 * getRealScreenHeight switches to the full display size on tall screens. The dp helpers divide by
 * density and round to the nearest value. The status bar height is cached in a shared field after
 * its first lookup.
 */
package app.device

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.view.WindowManager

// UI 工具
object ScreenUtils {

    // 获取屏幕像素高度
    fun getScreenHeightPx(context: Context): Int {
        return context.resources.displayMetrics.heightPixels // 可能有虚拟按键高度
    }

    // 获取屏幕像素宽
    fun getScreenWidthPx(context: Context): Int {
        return context.resources.displayMetrics.widthPixels // 可能有虚拟按键宽度
    }

    /** The names the paywalls use: the screen's height and width in px, and whether it is a tablet's (600dp and wider). */
    fun getScreenHeight(context: Context): Int = getScreenHeightPx(context)
    fun getScreenWidth(context: Context): Int = getScreenWidthPx(context)
    /**
     * Uses the smallest width, so the answer does not change with rotation.
     */
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    // 获取屏幕DP宽
    fun getScreenWidthDp(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        // Adding 0.5 before truncating rounds to the nearest value: 1080 px at density 2.75 is
        // 392.7 dp, reported as 393.
        val dpWith = getScreenWidthPx(context) / displayMetrics.density + 0.5 // 可能有虚拟按键宽度
        return dpWith.toInt()
    }

    // 获取屏幕DP高
    fun getScreenHeightDp(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        val dpWith = getScreenHeightPx(context) / displayMetrics.density + 0.5 // 可能有虚拟按键高度
        return dpWith.toInt()
    }

    //长宽比小于1.85则 属于较短这种
    fun hasShortAspectRatio(context: Context): Boolean {
        val height: Float = getScreenHeightPx(context) * 1F
        val weight: Float = getScreenWidthPx(context) * 1F
        // Height over width: 2340 by 1080 gives about 2.17, so not short; in landscape the ratio
        // is below 1 and always counts as short.
        val ratio: Float = height / weight * 1F
        return ratio < 1.85f
    }

    fun isSmallScreen(context: Context): Boolean {
        return hasShortAspectRatio(context) && getScreenWidthDp(context) < 480
    }

    var statusBarHeight: Int? = null
    private val lazyValue = lazy { arrayOfNulls<Point>(2) }

    /**
     * 获取带虚拟按键设备的真实分辨率
     */
    fun getRealScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val outSize = Point()
        display.getRealSize(outSize)
        var minWindowSize: Float
        var maxWindowSize: Float

        if (outSize.x < outSize.y) {
            minWindowSize = outSize.x.toFloat()
            maxWindowSize = outSize.y.toFloat()
        } else {
            maxWindowSize = outSize.x.toFloat()
            minWindowSize = outSize.y.toFloat()
        }
        // 长宽比达到1.97及以上
        if (maxWindowSize / minWindowSize >= 1.97f) {
            // The index only picks a slot in a new local array, so the real size is queried again
            // on every call and its y is returned, which is the short side in landscape.
            val index = if (context.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) 0 else 1
            val points = arrayOfNulls<Point>(2)
            if (points[index] == null) {
                val wm1 = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm1.defaultDisplay
                val outSize = Point()
                display.getRealSize(outSize)
                points[index] = outSize
            }
            val point = points[index]
            return point?.y ?: getScreenHeightPx(context)
        } else {
            return getScreenHeightPx(context)
        }
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        // Only the first call does the lookup; later calls return the cached value, even for
        // another context.
        statusBarHeight?.let { return it }
        // 25 dp is the fallback when the system dimension is missing or reading it fails.
        statusBarHeight = dpToPx(context, 25f)
        try {
            val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resId != 0) {
                statusBarHeight = context.resources.getDimensionPixelSize(resId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return statusBarHeight as Int
    }

    fun dp2px(context: Context, dp: Float): Int = dpToPx(context, dp)

    /** [dp] in pixels at the device's density, unrounded. */
    fun px(dp: Float): Float = dp * android.content.res.Resources.getSystem().displayMetrics.density

    fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Example: 25 dp at density 2.75 is 68.75, and adding 0.5 before truncating gives 69.
        return (dp * density + 0.5).toInt()
    }

}
