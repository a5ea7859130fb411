/*
 * Shows in-app toast overlays inside an anchor view group or the activity's decor view. Every
 * public entry point ends in showOverlayView. That method adds the inflated view, records it,
 * makes it INVISIBLE, runs a binder on it and posts OverlayShowRunnable. showOverlay first sets
 * earlier overlays to alpha 0, and icon and text toasts use mode 0.
 */
package app.ui.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import java.util.WeakHashMap
import app.device.ScreenUtils
import app.result.ui.ViewActionFunction
import app.util.ImageLoader
import log.LogUtil

object ToastHelper {
    /**
     * Keys are held weakly, so views dropped from the hierarchy can be collected. The map only
     * marks views this helper added, which lets showOverlay tell its overlays apart from the app's
     * content in the decor view.
     */
    private val shownOverlays = WeakHashMap<View, Boolean>()

    fun showOverlayWithDefaults(
        activity: FragmentActivity?,
        anchor: ViewGroup?,
        text: CharSequence,
        lineSpacing: Float,
        mode: Int
    ) {
        showOverlay(
            activity = activity,
            anchor = anchor,
            text = text,
            iconRes = 2131231255,
            lineSpacing = if ((mode and 0x8) != 0) 1.0f else lineSpacing,
            isDark = false
        )
    }

    fun showDefaultIconToast(activity: FragmentActivity?, text: String) {
        showIconToast(activity, text, 2131231557)
    }

    fun showOverlay(
        activity: FragmentActivity?,
        anchor: ViewGroup?,
        text: CharSequence,
        iconRes: Int,
        lineSpacing: Float,
        isDark: Boolean
    ) {
        if (activity == null) return
        if (!ImageLoader.isContextAlive(activity)) return

        // Without an anchor the decor view is used. A missing window or a decor view that is not a
        // ViewGroup returns without showing anything.
        val container = anchor ?: run {
            val window = activity.window
            val decorView = window?.decorView as? ViewGroup ?: return
            decorView
        }

        // Hide the overlays that are already shown in the container
        val childCount = container.childCount
        for (i in 0 until childCount) {
            val child = container.getChildAt(i)
            val childAlpha = child.alpha
            // With an explicit anchor, every visible child is hidden. With the decor view, only
            // views recorded in shownOverlays are hidden, so the activity's own content is left
            // alone. Hidden overlays stay attached.
            if (childAlpha != 0.0f && (anchor != null || shownOverlays.containsKey(child))) {
                child.alpha = 0.0f
            }
        }

        showOverlayView(
            activity = activity,
            layoutId = 2131558677,
            mode = 1,
            anchor = anchor,
            viewFunc = ExpandedToastBinder(activity, iconRes, isDark, text, lineSpacing)
        )
    }

    fun showTextToast(activity: FragmentActivity?, text: CharSequence) {
        if (activity != null) {
            if (ImageLoader.isContextAlive(activity)) {
                showOverlayView(
                    activity = activity,
                    layoutId = 2131558681,
                    mode = 0,
                    anchor = null,
                    viewFunc = { ViewActionFunction(text, 4)(it) }
                )
            }
        }
    }

    fun show(activity: FragmentActivity?, text: CharSequence) = showTextToast(activity, text)

    fun showWithIcon(activity: FragmentActivity?, text: String, iconRes: Int) = showIconToast(activity, text, iconRes)

    fun showAlternateIconToast(activity: FragmentActivity?, text: String) {
        showIconToast(activity, text, 2131231560)
    }

    fun showIconToast(activity: FragmentActivity?, text: String, iconRes: Int) {
        if (activity == null) return
        if (!ImageLoader.isContextAlive(activity)) return

        showOverlayView(
            activity = activity,
            layoutId = 2131558681,
            mode = 0,
            anchor = null,
            viewFunc = ToastTextBinder(text, iconRes)
        )
    }

    fun showOverlayView(
        activity: FragmentActivity?,
        layoutId: Int,
        mode: Int,
        anchor: ViewGroup?,
        viewFunc: (View) -> Unit
    ) {
        if (activity == null) return
        if (activity.isFinishing) return

        val container = anchor ?: activity.window?.decorView as? ViewGroup ?: return
        // Passing the container with attachToRoot false resolves layout attributes without adding
        // the view. addView below then attaches it with MATCH_PARENT width and WRAP_CONTENT
        // height.
        val inflated = LayoutInflater.from(activity).inflate(layoutId, container, false)

        try {
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            container.addView(inflated, layoutParams)
            // The view is recorded only after addView succeeds. On failure, the method returns
            // before binding or posting.
            shownOverlays[inflated] = true
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.logError("aestta", e)
            return
        }

        inflated.visibility = 4

        // Mode 0 overlays sit at the top and leave room for the status bar
        if (mode == 0) {
            inflated.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0)
        }

        // The binder runs after addView, so it sees non-null LayoutParams, which
        // ExpandedToastBinder relies on to widen them.
        viewFunc(inflated)

        inflated.post(OverlayShowRunnable(mode, activity, inflated, container))
    }
}
