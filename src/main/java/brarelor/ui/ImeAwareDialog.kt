/*
 * Bottom sheet base that tracks keyboard visibility from layout callbacks and posts a single
 * PostedTask when the keyboard closes after having been shown. onLayoutChanged updates the flags
 * first and then forwards the insets to the subclass's onImeInsets. Errors in either step are
 * logged separately, so one step failing does not skip the other. show resets all flags, and
 * dismiss cancels a pending task on both the decor view and the main handler.
 */
package brarelor.ui

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.view.ViewCompat
import app.sheet.EdgeToEdgeBottomSheet
import log.LogUtil
import tasks.PostedTask

abstract class ImeAwareDialog(activity: Activity) : EdgeToEdgeBottomSheet(activity) {

    /**
     * Latches true once the keyboard has been seen and is reset only by show.
     */
    var imeVisible: Boolean = false

    /**
     * Visibility recorded at the previous layout callback.
     */
    var wasImeVisible: Boolean = false

    /**
     * Set when the task is posted and cleared only by show, so there is at most one post per
     * showing.
     */
    var imeRequested: Boolean = false

    var pendingCheck: PostedTask? = null
    val handler: Handler = Handler(Looper.getMainLooper())

    protected abstract fun onImeInsets(systemBottom: Int, imeBottom: Int, cutoutBottom: Int)

    protected abstract fun isImeAnimating(): Boolean

    /**
     * Computed on first use through DeferredAction kind 0: 100dp in pixels, or 0 if the conversion
     * throws.
     */
    private val heightThreshold = kotlin.lazy(
        DeferredAction(
            this,
            0
        )
    )

    public override fun dismiss() {
        val task = pendingCheck
        if (task != null) {
            // The task may have been posted to either the decor view or the handler, so it is
            // removed from both.
            kotlin.runCatching { window?.getDecorView()?.removeCallbacks(task) }
            handler.removeCallbacks(task)
        }
        pendingCheck = null
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    final override fun onLayoutChanged(systemBottom: Int, imeBottom: Int, cutoutBottom: Int) {
        try {
            val isImeVisible = isImeVisible(imeBottom)
            if (isImeVisible) {
                imeVisible = true
            } else if (!imeVisible || !wasImeVisible || imeRequested || isImeAnimating()) {
            } else {
                // The keyboard has just closed after being shown: post the pending task once.
                imeRequested = true
                if (pendingCheck == null) {
                    val task = PostedTask(this, 6)
                    pendingCheck = task
                    // Falls back to the main-looper handler when there is no decor view to post
                    // on.
                    val decorView = kotlin.runCatching { window?.getDecorView() }.getOrNull()
                    if (decorView != null) {
                        decorView.post(task)
                    } else {
                        handler.post(task)
                    }
                }
            }
            // Recorded on every branch, so the next callback compares against this one.
            wasImeVisible = isImeVisible
        } catch (e: Throwable) {
            LogUtil.logError("aeibsd_ime_state", e)
        }
        try {
            onImeInsets(systemBottom, imeBottom, cutoutBottom)
        } catch (e: Throwable) {
            LogUtil.logError("aeibsd_sub_inset", e)
        }
    }

    // Uses the root window insets on API 30+, otherwise compares the inset height with a threshold.
    fun isImeVisible(imeBottom: Int): Boolean {
        if (Build.VERSION.SDK_INT >= 30) {
            val decorView =
                kotlin.runCatching { window?.getDecorView() }.getOrNull()
            if (decorView != null) {
                val asBoolean = kotlin.runCatching {
                    ViewCompat.getRootWindowInsets(
                        decorView
                    )?.isVisible(8)
                }.getOrNull()
                if (asBoolean != null) {
                    return asBoolean
                }
            }
        }
        // Fallback check; for example, with a threshold that resolves to 200px, an imeBottom of
        // 150 reads as hidden and 600 as visible.
        return imeBottom > (heightThreshold.value as Number).toInt()
    }

    final override fun show() {
        // Resets all keyboard state, so a new showing starts as if the keyboard had never been
        // seen.
        wasImeVisible = false
        imeVisible = wasImeVisible
        imeRequested = false
        pendingCheck = null
        super.show()
    }
}
