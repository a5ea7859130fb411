/*
 * Base for edit panels: each onPanel* hook sets a state code (0 create, 1 resume, 2 pause, 3 stop,
 * 4 destroy) and reports it to the optional StateListener, and launch runs work in the injected
 * scope. Subclasses that override a hook must call super to keep the code current, and they
 * implement requestStop. The companion holds shared slide animations and enabled-state tinting for
 * views.
 */
package app.beautify.panel

import ai.photo.enhancer.photoclear.R

import android.content.res.ColorStateList
import android.graphics.RectF
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.util.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseEditPanel(
    val lifecycleScope: CoroutineScope
) {

    /**
     * Starts at 0, the same code onPanelCreate sets, so a fresh panel reads as created.
     */
    var panelState: Int = 0
    /**
     * Only onPanelResume and the isShowing setter make this true; stop and destroy leave it alone,
     * so a panel stopped without a pause still reads as showing.
     */
    var resumed: Boolean = false
    var stateListener: StateListener? = null

    /** The panel's current step, its state code. */
    val currentStep: Int get() = panelState

    /** A panel shows from its resume until its pause. */
    var isShowing: Boolean
        get() = resumed
        set(value) { resumed = value }

    val isPanelShown: Boolean get() = isShowing

    open fun onAttached() {}

    /**
     * The Job is cancelled along with lifecycleScope; launchAction and launchJob below are plain
     * aliases of this.
     */
    fun launch(func: suspend () -> Unit): Job {
        return lifecycleScope.launch { func() }
    }

    fun launchAction(func: suspend () -> Unit): Job = launch(func)

    fun launchJob(func: suspend () -> Unit): Job = launch(func)

    fun notifyStateChanged() {
        stateListener?.onStateChanged(panelState)
    }

    open fun onPanelCreate(initData: PanelInitData) {
        panelState = 0
        notifyStateChanged()
        logMessage("${javaClass} panelOnCreate")
    }

    open fun onPanelDestroy() {
        panelState = 4
        notifyStateChanged()
        logMessage("${javaClass} panelOnDestroy")
    }

    /**
     * The listener sees state 2 while resumed is still true, so isShowing reads true inside
     * onStateChanged.
     */
    open fun onPanelPause() {
        panelState = 2
        notifyStateChanged()
        resumed = false
        logMessage("${javaClass} panelOnPause")
    }

    open fun onPanelResume() {
        panelState = 1
        notifyStateChanged()
        resumed = true
        logMessage("${javaClass} panelOnResume")
    }

    open fun onPanelStop() {
        panelState = 3
        notifyStateChanged()
        logMessage("${javaClass} panelOnStop")
    }

    /** Hiding a panel pauses it. */
    fun hidePanel() = onPanelPause()

    /** Resetting a hidden panel stops it. */
    fun resetPanel() = onPanelStop()

    /**
     * StartRequestStopLambda calls this and discards the Boolean; what it means is left to each
     * subclass.
     */
    abstract suspend fun requestStop(immediate: Boolean): Boolean

    interface StateListener {
        fun onStateChanged(state: Int)

        fun onStepChanged(step: Int) = onStateChanged(step)
    }

    /**
     * The getters below are aliases: autoSelected equals faceSelected and faceRects equals faces.
     * Equality and copy cover only the five constructor fields.
     */
    data class PanelInitData(
        val toolId: Int,
        val title: String,
        val faceBoxShouldSelected: Boolean,
        val selectFaceIndex: Int,
        val detectFaceList: List<Pair<Int, RectF>>
    ) {
        val autoSelected: Boolean get() = faceBoxShouldSelected
        val faceRects: List<Pair<Int, RectF>> get() = detectFaceList
        val selectIndex: Int get() = selectFaceIndex
        val faces: List<Pair<Int, RectF>> get() = detectFaceList
        val type: Int get() = toolId
        val faceSelected: Boolean get() = faceBoxShouldSelected
    }

    companion object {

        @JvmStatic
        fun logMessage(message: String) {
            // Intentionally a no-op.
        }

        @JvmStatic
        fun hideWithAnimation(view: View, onEnd: () -> Any?) {
            // A GONE view is left alone, and onEnd never runs for it.
            if (view.visibility == View.GONE) return

            // Y slides from 0 to 1 of the view's own height in 300 ms, moving the view down by its
            // full height while X stays put.
            val anim = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f
            ).apply { duration = 300L }

            view.startAnimation(anim)
            // Visibility changes right away, not at the end of the slide; onEnd runs once the
            // slide finishes.
            view.visibility = View.INVISIBLE
            anim.setAnimationListener(
                AnimationEndListener { onEnd() }
            )
        }

        @JvmStatic
        fun showWithAnimation(view: View) {
            // Reverse slide, from one height below up into place; an already VISIBLE view is not
            // animated.
            if (view.visibility == View.VISIBLE) return

            val anim = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
            ).apply { duration = 300L }

            view.startAnimation(anim)
            view.visibility = View.VISIBLE
        }

        @JvmStatic
        fun setTintEnabled(view: ImageView, enabled: Boolean) {
            if (view.isEnabled == enabled) return
            view.isEnabled = enabled

            if (enabled) {
                view.imageTintList = null
            } else {
                // When ImageLoader.isContextAlive rejects the context, the view is disabled but
                // keeps its current tint.
                if (ImageLoader.isContextAlive(view.context)) {
                    view.imageTintList = ContextCompat.getColorStateList(view.context, R.color.text_default_dark)
                }
            }
        }

        /**
         * Needs its own JVM name because ImageView and ImageView? erase to one signature, and
         * Kotlin calls with a non-null ImageView resolve to the overload above. This one ignores
         * null and sets only the background tint, never isEnabled.
         */
        @JvmName("setTintEnabledOrSkip")
        fun setTintEnabled(imageView: ImageView?, enabled: Boolean) {
            if (imageView == null) return
            val colorRes = if (enabled) R.color.money_idr_cancel else R.color.kurs_popup_package
            val color = ContextCompat.getColor(imageView.context, colorRes)
            ViewCompat.setBackgroundTintList(imageView, ColorStateList.valueOf(color))
        }

        @JvmStatic
        fun log(message: String) = logMessage(message)

        /** Enables or disables the view together with its children's pressed look. */
        @JvmStatic
        fun setActive(view: View, active: Boolean) {
            // Children keep their own enabled flags, and an inactive view is drawn at half
            // opacity.
            view.isEnabled = active
            view.alpha = if (active) 1f else 0.5f
        }
    }
}
