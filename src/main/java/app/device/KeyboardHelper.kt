/*
 * Detects the soft keyboard by watching layout passes on the activity's decor view and reporting
 * height changes to one listener. Each pass estimates the keyboard height as the real screen
 * height minus the visible window frame minus 100. Only a changed value triggers a callback: above
 * 100 means opened, otherwise closed. register must run before any callback can arrive, and
 * unregister detaches the same listener instance.
 */
package app.device

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

// 软键盘帮助类
class KeyboardHelper(private val activity: Activity) {

    private var listener: KeyboardChangeListener? = null

    private val globalLayoutListener = GlobalLayoutListener(this)
    /**
     * Starts at -100 so the first layout pass reports a state unless the estimate is exactly -100.
     */
    private var previousHeight = -100

    fun register(onKeyboardChangeListener: KeyboardChangeListener) = try {
        this.listener = onKeyboardChangeListener
        activity.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    fun unregister() = try {
        activity.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    /**
     * Example: a real height of 2340 and a visible frame of 1500 give 740, reported as opened; a
     * frame of 2200 gives 40, reported as closed.
     */
    private fun getCurrentKeyboardHeight() = /* 如果是小窗口 则集成后再拿是会多了notification的高度的*/ getApplicationFrameHeight() -
            /* 窗口高度 */ getActivityFrameHeight() -
            /* 默认是一般的高度 状态栏的高度 */100

    private fun getApplicationFrameHeight(): Int {
        return ScreenUtils.getRealScreenHeight(activity)
    }

    private fun getActivityFrameHeight(): Int {
        val r = Rect()
        activity.window?.decorView?.getWindowVisibleDisplayFrame(r)
        return r.height()
    }

    interface KeyboardChangeListener {
        fun onKeyboardClosed()
        fun onKeyboardOpened(keyboardHeightInPx: Int)
    }

    class GlobalLayoutListener(
            private val helper: KeyboardHelper
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val currentHeight = helper.getCurrentKeyboardHeight()
            if (currentHeight != helper.previousHeight) {
                helper.previousHeight = currentHeight

                if (helper.previousHeight > 100) {
                    helper.listener?.onKeyboardOpened(currentHeight)
                } else {
                    helper.listener?.onKeyboardClosed()
                }
            }
        }
    }
}
