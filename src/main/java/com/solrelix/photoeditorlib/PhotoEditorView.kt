/*
 * Shows the edited bitmap in a full-size ZoomableImageView and can stack either a crop view or a
 * lookup preview view above it. A temporary BitmapAnimationView moves the bitmap from one view's
 * matrix to the other's during each switch. Attach methods add the new view, wait for layout so
 * its matrix is computed, then animate into it. Detach methods animate back to imageView's matrix
 * and remove the view. The single animator field is cancelled before each new transition starts.
 */
package com.solrelix.photoeditorlib

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import crop.CropState
import crop.DebugSwitchClickListener
import gpu.GpuImageView
import graphics.MatrixUtils
import kotlinx.coroutines.flow.MutableStateFlow
import perspective.PerspectiveItem
import ratio.AspectRatio
import widget.BitmapAnimationView
import editorutil.awaitLayout
import widget.withBitmap
import zoom.ZoomableImageView

class PhotoEditorView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    /**
     * Handed to every crop view in attachRotateView, which then resets it to CropState(false).
     */
    val cropState: MutableStateFlow<CropState> = MutableStateFlow(CropState())

    var cropView: DebugSwitchClickListener? = null

    private var previewImageView: ZoomableImageView? = null

    /**
     * Fills the parent and zooms up to maxScale 2 with rotation and one-to-one zoom off; its alpha
     * is set to 0 whenever another view is animated in.
     */
    var imageView: ZoomableImageView = ZoomableImageView(context).apply {
        maxScale = 2f
        maxLimitScale = 10f
        isOneToOneZoomEnabled = false
        isRotateEnabled = false
        scaleType = ImageView.ScaleType.FIT_CENTER
    }.also { addView(it) }.apply {
        updateLayoutParams<ViewGroup.LayoutParams> {
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.MATCH_PARENT
        }
    }

    /**
     * Holds the latest transition; each attach or detach cancels it before starting its own.
     */
    private var animator: Animator? = null

    /**
     * imageView sits below a top margin of previewModeTopSafeArea, while animation views fill the
     * parent, so the matrix is shifted down by that margin; with a margin of 48 the copy gets
     * postTranslate(0, 48).
     */
    private val previewMatrix: Matrix?
        get() = imageView.getCurrentMatrix()?.let { matrix ->
            MatrixUtils.copy(matrix).also { m ->
                m.postTranslate(0f, previewModeTopSafeArea.toFloat())
            }
        }

    /**
     * Applied to the current crop view right away; crop views created later read this field for
     * their top margin.
     */
    var editModeTopSafeArea: Int = 0
        set(value) {
            field = value
            cropView?.updateLayoutParams<MarginLayoutParams> {
                topMargin = value
            }
        }

    var editModeBottomSafeArea: Int = 0
        set(value) {
            field = value
            cropView?.updateLayoutParams<MarginLayoutParams> {
                bottomMargin = value
            }
        }

    /**
     * Also feeds the vertical shift in previewMatrix.
     */
    var previewModeTopSafeArea: Int = 0
        set(value) {
            field = value
            imageView.updateLayoutParams<MarginLayoutParams> {
                topMargin = value
            }
        }

    /**
     * Reads 0 while no crop view is attached.
     */
    internal val perspectiveVertical
        get() = cropView?.getPerspectiveVertical() ?: 0F

    internal val perspectiveHorizontal
        get() = cropView?.getPerspectiveHorizontal() ?: 0F

    fun getBitmapMatrix(): Matrix? = imageView.getCurrentMatrix()?.let { MatrixUtils.copy(it) }

    fun getGpuImageView(): GpuImageView? {
        return null
    }

    /**
     * The crop view starts at alpha 0 so it stays hidden until the animation ends. awaitLayout
     * suspends until it has a size, so setBitmap and getBitmapMatrix reflect the laid-out view. A
     * PerspectiveItem is built only on the first crop. The animation runs from imageView's
     * on-screen matrix to the crop view's matrix.
     */
    internal suspend fun attachRotateView(bitmap: Bitmap, isFirstCrop: Boolean) {
        val rotateView = DebugSwitchClickListener(context).also {
            it.alpha = 0f
            addView(it)
        }
        rotateView.updateLayoutParams<MarginLayoutParams> {
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.MATCH_PARENT
            bottomMargin = editModeBottomSafeArea
            topMargin = editModeTopSafeArea
        }
        awaitLayout()

        if (isFirstCrop) {
            rotateView.setItem(PerspectiveItem(context, rotateView).apply {
                prepare(bitmap)
            })
        }
        rotateView.setBitmap(bitmap)

        val animationView = createAnimationView(previewMatrix)

        animator?.cancel()
        animator = animationView.animate(
            bitmap,
            rotateView.getBitmapMatrix(),
            {
                imageView.alpha = 0f
                rotateView.alpha = 0f
            },
            {
                removeView(animationView)
                rotateView.alpha = 1f
            }
        )
        // imageView is also hidden here, not only in the animation's start callback.
        rotateView.setCropState(cropState)
        cropState.value = CropState(false)
        imageView.alpha = 0f
        cropView = rotateView
    }

    /**
     * The view fills the parent and is added on top of the existing children, so it covers both
     * the source and target views while it animates.
     */
    private fun createAnimationView(
        sourceMatrix: Matrix?
    ): BitmapAnimationView {
       return BitmapAnimationView(
            context
        ).apply {
            animationBitmapMatrix = sourceMatrix
        }.also(::addView).apply {
            updateLayoutParams<ViewGroup.LayoutParams> {
                width = LayoutParams.MATCH_PARENT
                height = LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * Stores the new bitmap on imageView first. A throwaway crop view is inserted at index 0,
     * below everything, only to measure where the new bitmap would sit in the crop layout. Its
     * matrix is copied before the view is removed. The animation then runs from that matrix to
     * previewMatrix.
     */
    internal suspend fun detachCropViewByApplyEdit(
        bitmap: Bitmap
    ) {
        this.bitmap = bitmap

        val rotateView = DebugSwitchClickListener(context).also {
            addView(it, 0)
        }
        rotateView.updateLayoutParams<MarginLayoutParams> {
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.MATCH_PARENT
            bottomMargin = editModeBottomSafeArea
            topMargin = editModeTopSafeArea
        }
        awaitLayout()

        rotateView.setBitmap(bitmap)
        val matrix = MatrixUtils.copy(rotateView.getBitmapMatrix())
        removeView(rotateView)

        val animationView = createAnimationView(
            sourceMatrix = matrix,
        )

        animator?.cancel()
        animator = animationView.animate(
            bitmap,
            previewMatrix,
            { imageView.alpha = 0f },
            {
                removeView(animationView)
                imageView.apply {
                    alpha = 1f
                    visibility = View.VISIBLE
                }
            }
        )

        // The live crop view is dropped immediately; the animation view covers the area until
        // imageView is shown again.
        removeView(cropView)
        cropView = null
    }

    /**
     * Animates the crop view's current bitmap from the crop view's matrix back to previewMatrix,
     * and hands the crop view's item to the animation view when one exists.
     */
    internal fun detachCropView() {
        val cropMatrix = cropView?.getBitmapMatrix()?.let { MatrixUtils.copy(it) }
        val animationView = createAnimationView(
            sourceMatrix = cropMatrix,
        )
        if (cropView?.getItem() != null) {
            animationView.perspectiveController = cropView?.getItem()
        }

        animator?.cancel()
        animator = animationView.animate(
            cropView?.getBitmap(),
            previewMatrix,
            { imageView.alpha = 0f },
            {
                removeView(animationView)
                imageView.apply {
                    alpha = 1f
                    visibility = View.VISIBLE
                }
            }
        )

        removeView(cropView)
        cropView = null
    }

    /**
     * Each setter below forwards to the crop view and does nothing while cropView is null.
     */
    internal fun setDegree(degree: Float) {
        cropView?.degree = degree
    }

    internal fun setDegreeByScroll(degree: Float) {
        cropView?.setDegreeByScroll(degree)
    }

    fun setShowGrid(show: Boolean) {
        cropView?.setShowGrid(show)
    }

    fun setShowCorner(show: Boolean) {
        cropView?.setShowCorner(show)
    }

    internal fun setShowBorderCenterLine(show: Boolean) {
        cropView?.setShowBorderCenterLine(show)
    }

    internal fun setTransformH(f: Float) {
        cropView?.setTransformH(f)
    }

    internal fun setTransformV(f: Float) {
        cropView?.setTransformV(f)
    }

    internal fun setCropAspectRatio(aspectRatio: AspectRatio) {
        cropView?.setAspectRatio(aspectRatio)
    }

    /**
     * Only the preview view is updated, so this has no effect before attachLookupPreview.
     */
    fun setLookupBitmap(loadLookup: Bitmap?) {
        withBitmap(loadLookup) {
            previewImageView?.setImage(it)
        }
    }

    /**
     * The preview view uses the edit-mode top margin, so its matrix is shifted by
     * editModeTopSafeArea to match the parent-sized animation view.
     */
    fun detachPreviewView() {

        val animationView = createAnimationView(
            sourceMatrix = previewImageView?.getCurrentMatrix()?.let {
                MatrixUtils.copy(it).also { m -> m.postTranslate(0f, editModeTopSafeArea.toFloat()) }
            },
        )

        animator?.cancel()
        animator = animationView.animate(
            previewImageView?.getBitmap(),
            previewMatrix,
            { imageView.alpha = 0f },
            {
                removeView(animationView)
                imageView.alpha = 1f
            }
        )

        removeView(previewImageView)
        previewImageView = null
    }

    /**
     * The setter updates imageView and, if attached, the preview view, and makes imageView
     * visible.
     */
    var bitmap: Bitmap?
        get() = imageView.getBitmap()
        set(value) = withBitmap(value) {
            imageView.setImage(it)
            previewImageView?.setImage(it)
            imageView.visibility = View.VISIBLE
        }

    /**
     * Follows the attachRotateView pattern: the view is added, sized with edit-mode margins and
     * laid out before its matrix is read. The target matrix is shifted by editModeTopSafeArea.
     * previewImageView is assigned only after the animation has started.
     */
    suspend fun attachLookupPreview(bitmap: Bitmap) {
        val previewView = ZoomableImageView(context).also(::addView)
        previewView.updateLayoutParams<MarginLayoutParams> {
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.MATCH_PARENT
            bottomMargin = editModeBottomSafeArea
            topMargin = editModeTopSafeArea
        }
        awaitLayout()

        previewView.setImage(bitmap)

        val animationView = createAnimationView(
            previewMatrix,
        )

        animator?.cancel()
        animator = animationView.animate(
            bitmap,
            previewView.getCurrentMatrix()?.let {
                MatrixUtils.copy(it).also { m -> m.postTranslate(0f, editModeTopSafeArea.toFloat()) }
            },
            {
                imageView.alpha = 0f
                previewView.alpha = 0f
            },
            {
                removeView(animationView)
                previewView.alpha = 1f
            }
        )
        previewImageView = previewView
    }
}
