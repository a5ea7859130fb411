/*
 * Stacks five full-size layers: a manual cutout drawing view, a shape cutout view, a zoomable
 * image view, the sticker canvas above it, and a hidden extra image view on top. setImage gives
 * one bitmap to both the canvas and the image view. The image view's draw callback then rescales
 * and shifts the canvas so stickers follow its zoom and pan. setManualCutOut and setShapeCutOut
 * choose which layers show. Sticker events leave the canvas through an adapter that forwards them
 * to whatever stickerTextCallBack holds at that moment.
 */
package app.imaging.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import app.photoeditor.view.MosaicImageView
import app.sticker2.EditorCanvas
import app.sticker2.StickerView
import editor.CanvasMode
import editor.EditCallback

class CutoutStickerView(context: Context) :
    FrameLayout(context, null, 0) {
    val cutoutImageView: MosaicImageView

    val stickImageView: EditorCanvas

    var autoCutOutView: DrawingView

    var shapeCutOutView: ShapeCutOutView
    val bitmapVisibleFrame: RectF
        get() {
            return cutoutImageView.bitmapVisibleFrame
        }

    val currentMatrix: Matrix
        get() {
            val d = cutoutImageView
            // Re-applies the image view's current state before reading its matrix, so every read
            // runs applyState once.
            d.applyState(d.currentState)
            return d.currentMatrix
        }

    val originalBitmap: Bitmap
        get() {
            // The !! throws NullPointerException whenever the image view's bitmap is null.
            return cutoutImageView.bitmap!!
        }

    val selectedSticker: StickerView?
        get() {
            return stickImageView.selectedSticker
        }

    val selectedStickerOrTheOnlyOne: StickerView?
        get() {
            var selStickerView = stickImageView.selectedSticker
            if (selStickerView == null) {
                // Fallback used only when nothing is selected: a single StickerView child is
                // returned, while zero, two or more children, or one non-sticker child, give null.
                if (stickImageView.childCount == 1) {
                    val firstSticker = stickImageView.children.firstOrNull()
                    if (firstSticker is StickerView) {
                        return firstSticker
                    }
                }
                selStickerView = null
            }
            return selStickerView
        }

    val allStickers: Sequence<StickerView>
        get() {
            // Lazy sequence over the canvas's current children, re-read on each access;
            // non-sticker children are dropped before the cast, so the cast cannot fail.
            return stickImageView.children
                .filter(StickerViewPredicate(0) as (View) -> Boolean)
                .map(StickerViewCast())
        }

    /**
     * The adapter reads this on every event, so it may be set or replaced at any time; while it is
     * null, sticker events go nowhere.
     */
    var stickerTextCallBack: EditCallback<StickerView>? = null

    private val targetDimensions: Pair<Int, Int>
        get() {
            val width = width
            val height = height
            throw NullPointerException()
        }

    // Multi-touch gestures are swallowed while stickers exist but none is selected.
    override fun dispatchTouchEvent(ev: MotionEvent?) : Boolean {
        if (stickImageView.childCount > 0 && stickImageView.selectedSticker == null && cutoutImageView.getVisibility() != 8)
        {
            // Masked actions 5 and 2 are ACTION_POINTER_DOWN and ACTION_MOVE; single-finger events
            // fall through to normal dispatch.
            if (ev != null && ev.getPointerCount() >= 2 && (ev.getActionMasked() == 5 || ev.getActionMasked() == 2)) {
                return true
            }
            // Double-tap zoom stays off here and returns once a sticker is selected, the canvas is
            // empty or the image view is gone.
            cutoutImageView.setDoubleTapZoomable(false)
        }
        else
        {
            cutoutImageView.setDoubleTapZoomable(true)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setBackColor(backColor: Int) : Unit {
        cutoutImageView.setBackColor(backColor)
    }

    fun setCallBack(editCallback: EditCallback<StickerView>?) : Unit {
        stickerTextCallBack = editCallback
    }

    fun setImage(bitmap: android.graphics.Bitmap) : Unit {
        stickImageView.setImageBitmap(bitmap)
        cutoutImageView.setImage(bitmap)
    }

    fun setImageStickerLimitCount(i: Int) : Unit {
        stickImageView.setStickerLimitCount(i)
    }

    fun setLimitTouchY(y: Int) : Unit {
        stickImageView.setLimitTouchY(y)
    }

    fun setManualCutOut(manualCutOut: Boolean) : Unit {
        // For example, true shows only the drawing view and false shows the image view and canvas;
        // the shape view is hidden either way.
        autoCutOutView.setVisibility(if (manualCutOut) View.VISIBLE else View.GONE)
        shapeCutOutView.setVisibility(View.GONE)
        cutoutImageView.setVisibility(if (manualCutOut) View.GONE else View.VISIBLE)
        stickImageView.setVisibility(if (manualCutOut) View.GONE else View.VISIBLE)
    }

    fun setShapeCutOut(shapeCutOut: Boolean) : Unit {
        autoCutOutView.setVisibility(View.GONE)
        shapeCutOutView.setVisibility(if (shapeCutOut) View.VISIBLE else View.GONE)
        cutoutImageView.setVisibility(if (shapeCutOut) View.GONE else View.VISIBLE)
        stickImageView.setVisibility(if (shapeCutOut) View.GONE else View.VISIBLE)
    }
    init {
        autoCutOutView =  
            DrawingView(context)
                autoCutOutView.reset()
                autoCutOutView.setInteractive(false)

                autoCutOutView.setDrawEnabled(false)
                autoCutOutView.setVisibility(8)
        shapeCutOutView =  
            ShapeCutOutView(context)
                shapeCutOutView.reset()
                shapeCutOutView.setInteractive(false)

                shapeCutOutView.setDrawEnabled(false)
                shapeCutOutView.setVisibility(8)
        stickImageView =  
            EditorCanvas(context)
                stickImageView.setMode(CanvasMode.CLIP)
                stickImageView.setIsNeedVibrateWhenDrag(false)

                stickImageView.setCallBack(StickerTextCallbackAdapter(this, stickImageView))
        cutoutImageView =  
            MosaicImageView(context)
                cutoutImageView.setCutout(true)

                cutoutImageView.reset()
                cutoutImageView.setInteractive(false)

                cutoutImageView.setDrawEnabled(false)
        val bitmapMaskingOverlayFirst =  
            MosaicImageView(context)
                bitmapMaskingOverlayFirst.setCutout(true)

                bitmapMaskingOverlayFirst.reset()
                bitmapMaskingOverlayFirst.setInteractive(false)

                bitmapMaskingOverlayFirst.setDrawEnabled(false)
        // Later addView calls draw on top, so the canvas sits above the image view and the hidden
        // extra view is topmost; -1 is MATCH_PARENT.
        addView(autoCutOutView, FrameLayout.LayoutParams(-1, -1))
        addView(shapeCutOutView, FrameLayout.LayoutParams(-1, -1))
        addView(cutoutImageView, FrameLayout.LayoutParams(-1, -1))
        addView(stickImageView, FrameLayout.LayoutParams(-1, -1))
        addView(bitmapMaskingOverlayFirst, FrameLayout.LayoutParams(-1, -1))
        bitmapMaskingOverlayFirst.setVisibility(8)

        // Kind 0 sets the canvas scale to the ratio of the two rects' sizes and its translation to
        // the gap between their centres; rects 200 and 100 wide, centred at x 150 and 100, give
        // scaleX 2 and translationX 50.
        cutoutImageView.setOnDrawCallback(StickerRectFunction(this, 0) as Function2<RectF, RectF, Unit>)
    }
}
