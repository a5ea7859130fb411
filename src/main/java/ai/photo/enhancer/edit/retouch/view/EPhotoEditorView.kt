package ai.photo.enhancer.edit.retouch.view

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.photoeditor.view.AnimatedBitmapView
import com.lanbetec.photoeditor.view.PhotoEditorView
import render.BitmapCallback
import retouch.RetouchView
import ui.drawing.DrawingOverlayView
import ui.drawing.ZoomImageView
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The editor canvas of the edit screens: the editor library's PhotoEditorView (the photo, the
 * crop/rotate view, the filter previews and the text stickers) with the retouch layer while a
 * retouch tool is open. The top bar and the tool panels tell it their heights (topOffset,
 * setBottomMargin); state listeners hear the insets and the mode.
 */
open class EPhotoEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @Suppress("UNUSED_PARAMETER") defStyleAttr: Int = 0
) : PhotoEditorView(context, attrs) {

    /** Told when the space left for the photo or the editing mode changes. */
    interface EditorStateListener {
        fun onBottomInsetChanged(paddingRect: Rect)
        fun onTopInsetChanged(paddingRect: Rect)
        fun onModeChanged(mode: Int)
    }

    /** Told about the top bar's height. */
    interface InsetListener {
        fun onInsetsChanged(insets: Rect)
    }

    /** Receives the shown bitmap once, for a tool that needs it (e.g. face detection). */
    interface ActionListener {
        suspend fun onAction(callback: BitmapCallback, bitmap: Bitmap)
    }

    @get:JvmName("getRetouchViewValue") var retouchView: RetouchView? = null
        private set
    var animator: Animator? = null
    /** The top bar's height: the photo is shown below it (the library's preview-mode top area). */
    var topOffset: Int
        get() = previewModeTopSafeArea
        set(value) {
            previewModeTopSafeArea = value
        }
    var mode = 0
        private set
    val stateListeners = CopyOnWriteArrayList<EditorStateListener>()
    val insetListeners = CopyOnWriteArrayList<InsetListener>()
    private var actionListener: ActionListener? = null
    private var bottomMargin = 0

    fun addStateListener(listener: EditorStateListener) {
        if (!stateListeners.contains(listener)) stateListeners.add(listener)
    }

    fun removeStateListener(listener: EditorStateListener) {
        stateListeners.remove(listener)
    }

    fun setActionListener(listener: ActionListener?) {
        actionListener = listener
    }

    fun getActionListener(): ActionListener? = actionListener

    fun setMode(newMode: Int) {
        mode = newMode
        stateListeners.forEach { it.onModeChanged(newMode) }
    }

    /** Keeps the photo clear of a panel [margin] px high at the bottom. */
    fun setBottomMargin(margin: Int) {
        bottomMargin = margin
        val params = imageView.layoutParams as MarginLayoutParams
        params.bottomMargin = margin
        params.topMargin = topOffset
        imageView.layoutParams = params
        val rect = Rect(0, topOffset, 0, margin)
        stateListeners.forEach { it.onBottomInsetChanged(rect) }
    }

    /** Puts [view] as the retouch layer over the photo, replacing the previous one. */
    fun attachRetouchView(view: RetouchView?) {
        retouchView?.let { removeView(it) }
        retouchView = view
        if (view != null) {
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            params.topMargin = topOffset
            params.bottomMargin = bottomMargin
            addView(view, indexOfChild(textStickerView), params)
        }
    }

    fun getRetouchView(): RetouchView? = retouchView

    /**
     * The zoomable preview of the retouch layer now shown, or null without one: the retouch
     * panels hear its taps and follow its image matrix.
     */
    val preView: ZoomImageView? get() = (retouchView as? DrawingOverlayView)?.imageView

    fun getCurrentPreView(): ZoomImageView? = preView

    /**
     * Shows [bitmap] as the photo. A tool waiting for the bitmap (setActionListener) gets it
     * first and decides when it is shown.
     */
    fun setImageBitmap(bitmap: Bitmap) {
        val listener = actionListener
        val owner = findViewTreeLifecycleOwner()
        if (listener == null || owner == null) {
            imageView.setImage(bitmap)
            return
        }
        owner.lifecycleScope.launch {
            listener.onAction(BitmapCallback { shown ->
                imageView.setImage(shown)
            }, bitmap)
        }
    }

    /** Shows the photo again without any retouch layer. */
    fun resetPreview() {
        attachRetouchView(null)
        imageView.alpha = 1f
        textStickerView.alpha = 1f
    }

    fun refreshView() {
        imageView.refresh()
        invalidate()
    }

    /** Animates [animatedView] from the shown photo's place to [bitmap] drawn with [matrix]. */
    fun startAnimation(
        animatedView: AnimatedBitmapView,
        bitmap: Bitmap?,
        matrix: Matrix?,
        start: () -> Unit,
        end: () -> Unit
    ): Animator? {
        if (animatedView.parent == null) {
            addView(animatedView, ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        animator?.cancel()
        return animatedView.startAnimation(bitmap, matrix, start, end)
    }

    companion object {
        const val ZERO_OFFSET = 0

        /** The matrix that maps the photo onto the view, moved below the top bar. */
        @JvmStatic
        fun getOffsetMatrix(view: EPhotoEditorView): Matrix = Matrix(view.imageView.displayMatrix).apply {
            postTranslate(0f, view.topOffset.toFloat())
        }
    }
}
