/*
 * Hosts a zoomable preview image and, on demand, a lookup preview or a crop and rotate overlay
 * laid over it, each entering and leaving through an animated overlay. Each attach or detach gets
 * a start matrix and an end matrix, adds a TransitionOverlayView, cancels any running animator and
 * starts a new transition whose callbacks hide or show the real views. The attach methods suspend
 * until layout, so edit views are measured with their safe-area margins before their matrices are
 * read. Edit-mode margins shape the lookup and crop views, while the preview-mode top margin
 * shifts both the preview and its matrix.
 */
package ai.photo.enhancer.photoclear.photoeditorlib

import ai.photo.enhancer.photoclear.AspectRatio
import ai.photo.enhancer.photoclear.CropOverlayView
import ai.photo.enhancer.photoclear.CropState
import ai.photo.enhancer.photoclear.CropStateHolder
import ai.photo.enhancer.photoclear.GpuImageView
import ai.photo.enhancer.photoclear.HideLookupViewAction
import ai.photo.enhancer.photoclear.HideRotateViewAction
import ai.photo.enhancer.photoclear.PerspectiveController
import ai.photo.enhancer.photoclear.ShowCropViewAction
import ai.photo.enhancer.photoclear.ShowRotateViewAction
import ai.photo.enhancer.photoclear.StateReader
import ai.photo.enhancer.photoclear.TransitionOverlayView
import ui.drawing.ZoomImageView
import editorutil.awaitLayout
import ai.photo.enhancer.photoclear.copy
import ai.photo.enhancer.photoclear.ifNotNull

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

class PhotoEditorView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var imageView: ZoomImageView

    var lookupView: ZoomImageView? = null
    var cropView: CropOverlayView? = null

    /**
     * Starts as CropState(true); attachRotateView hands this holder to the crop view and then sets
     * CropState(false).
     */
    private val cropStateHolder = CropStateHolder(CropState(true))
    /**
     * Used both as the preview's top margin and as a translation added to its matrix, so preview
     * matrices are in this view's coordinates.
     */
    private var previewModeTopSafeArea = 0

    /**
     * Applied to the lookup and crop views when they are attached; only the crop view's margins
     * are updated later by the setters.
     */
    private var editModeTopSafeArea = 0
    private var editModeBottomSafeArea = 0

    init {
        imageView = ZoomImageView(context)
        imageView.setMaxScale(2.0f)
        imageView.setMaxLimitScale(10.0f)
        imageView.setOneToOneZoomEnabled(false)
        imageView.setRotateEnabled(false)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(imageView)
        // Placed after addView because FrameLayout gives the child default
        // FrameLayout.LayoutParams there, which are MarginLayoutParams; the casts in later methods
        // depend on that.
        imageView.layoutParams = imageView.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * At most one transition is tracked; every start first cancels the one stored here.
     */
    private var runningAnimator: Animator? = null

    // Matrix of the preview image, shifted down by the preview top safe area
    private fun getPreviewMatrix(): Matrix? {
        // For example, a preview matrix with translateY 100 and a top safe area of 80 yields
        // translateY 180. Returns null when the preview has no current matrix.
        return imageView.currentMatrix?.copy()?.also { previewMatrix ->
            previewMatrix.postTranslate(0f, previewModeTopSafeArea.toFloat())
        }
    }

    /**
     * Added last, so it draws above the other children, and it fills the whole parent with no
     * margins, which is why preview matrices carry the top safe-area offset.
     */
    fun addAnimationView(animationMatrix: Matrix?): TransitionOverlayView {
        return TransitionOverlayView(context).also {
            it.setAnimationBitmapMatrix(animationMatrix)
            addView(it)
            it.layoutParams = it.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    suspend fun attachLookupPreview(bitmap: Bitmap) {
        val lookupView = ZoomImageView(context)
        addView(lookupView)
        lookupView.layoutParams = (lookupView.layoutParams as MarginLayoutParams).apply {
            width = MarginLayoutParams.MATCH_PARENT
            height = MarginLayoutParams.MATCH_PARENT
            bottomMargin = editModeBottomSafeArea
            topMargin = editModeTopSafeArea
        }

        // Waits so lookupView has its size, with margins, before the image is set and its
        // currentMatrix is read as the transition's end.
        this.awaitLayout()
        lookupView.setImage(bitmap)

        // The animation begins where the preview image sits on screen.
        val transitionView = addAnimationView(getPreviewMatrix())
        runningAnimator?.cancel()
        runningAnimator = transitionView.startTransition(
            bitmap = bitmap,
            endMatrix = lookupView.currentMatrix,
            onStart = HideLookupViewAction(this, lookupView),
            onComplete = ShowCropViewAction(this, transitionView, lookupView)

        )

        // Stored only once the transition has started; detachLookupView reads it back.
        this.lookupView = lookupView
    }

    internal suspend fun attachRotateView(bitmap: Bitmap?, useStraighten: Boolean) {
        // Starts invisible; the transition's start and complete actions are given this view.
        val cropView = CropOverlayView(context).apply {
            alpha = 0f
        }
        addView(cropView)
        cropView.layoutParams = (cropView.layoutParams as MarginLayoutParams).apply {
            width = MarginLayoutParams.MATCH_PARENT
            height = MarginLayoutParams.MATCH_PARENT
            bottomMargin = editModeBottomSafeArea
            topMargin = editModeTopSafeArea
        }

        this.awaitLayout()

        // With straighten enabled, a perspective controller gets the bitmap before the crop view
        // does.
        if (useStraighten) {
            cropView.item = PerspectiveController(context, cropView).also {
                it.loadBitmap(bitmap)
            }
        }
        cropView.bitmap = bitmap

        val transitionView = addAnimationView(getPreviewMatrix())
        runningAnimator?.cancel()
        runningAnimator = transitionView.startTransition(
            bitmap = bitmap,
            endMatrix = cropView.bitmapMatrix,
            onStart = HideRotateViewAction(this, cropView),
            onComplete = ShowRotateViewAction(this, transitionView, cropView)
        )

        // The crop view is given the shared holder before its value changes to CropState(false).
        cropView.setCropState(cropStateHolder)
        cropStateHolder.value = CropState(false)
        // The preview is hidden while the crop view is attached; the detach paths set its alpha
        // back to 1.
        imageView.alpha = 0f
        this.cropView = cropView
    }

    fun detachCropView() {
        // The image animates back from the crop view's current placement. With no crop view, both
        // the start matrix and the bitmap are null.
        val startMatrix = cropView?.bitmapMatrix?.copy()
        val transitionView = addAnimationView(startMatrix)
        // The crop view's perspective item is handed to the overlay only when one was set, which
        // happens in straighten mode.
        if (cropView?.item != null) {
            transitionView.setPerspectiveController(cropView?.item)
        }
        runningAnimator?.cancel()
        runningAnimator = transitionView.startTransition(
            bitmap = cropView?.bitmap,
            endMatrix = getPreviewMatrix(),
            onStart = {
                imageView.alpha = 0f
            },
            onComplete = {
                removeView(transitionView)
                imageView.alpha = 1f // Make sure it's visible
                imageView.visibility = VISIBLE
            }
        )
        // The crop view is removed right away, after its bitmap and matrix were handed to the
        // transition.
        removeView(cropView)
        cropView = null
    }

    internal suspend fun detachCropViewByApplyEdit(bitmap: Bitmap) {
        // The preview gets the edited bitmap first, so it shows the new image when the transition
        // completes.
        setBitmap(bitmap)

        // A temporary crop overlay is inserted at the bottom with edit margins, only to find where
        // the edited bitmap sits in the edit layout; it is removed once its matrix is read.
        val tempCrop = CropOverlayView(context)
        addView(tempCrop, 0)

        tempCrop.layoutParams = (tempCrop.layoutParams as MarginLayoutParams).apply {
            width = MarginLayoutParams.MATCH_PARENT
            height = MarginLayoutParams.MATCH_PARENT
            bottomMargin = editModeBottomSafeArea
            topMargin = editModeTopSafeArea
        }
        this.awaitLayout()
        tempCrop.bitmap = bitmap
        val startMatrix = tempCrop.bitmapMatrix.copy()
        removeView(tempCrop)

        val transitionView = addAnimationView(startMatrix)
        runningAnimator?.cancel()
        runningAnimator = transitionView.startTransition(
            bitmap = bitmap,
            endMatrix = getPreviewMatrix(),
            onStart = {
                imageView.alpha = 0f
            },
            onComplete = {
                removeView(transitionView)
                imageView.alpha = 1f
                imageView.visibility = VISIBLE
            }
        )
        // Removes the crop view that was in use before the edit was applied.
        removeView(cropView)
        cropView = null
    }

    // For Lookup View
    fun detachLookupView() {
        // Starts from the lookup view's current matrix, so any zoom there is animated back to the
        // preview's placement.
        val startMatrix = lookupView?.currentMatrix?.copy()
        val transitionView = addAnimationView(startMatrix)
        runningAnimator?.cancel()
        runningAnimator = transitionView.startTransition(
            bitmap = lookupView?.bitmap,
            endMatrix = getPreviewMatrix(),
            onStart = {
                imageView.alpha = 0f
            },
            onComplete = {
                removeView(transitionView)
                imageView.alpha = 1f
            }
        )
        // The lookup view is removed at once; only the overlay shows its bitmap until completion.
        removeView(lookupView)
        lookupView = null
    }

    /**
     * A null bitmap is ignored; otherwise the preview, and any attached lookup view, both show it.
     */
    fun setBitmap(bitmap: Bitmap?) {
        bitmap.ifNotNull {
            imageView.setImage(it)
            lookupView?.setImage(it)
            imageView.visibility = View.VISIBLE
        }
    }

    /**
     * Changes only the lookup view; the preview keeps its bitmap.
     */
    fun setLookupBitmap(bitmap: Bitmap?) {
        bitmap.ifNotNull {
            lookupView?.setImage(it)
        }
    }

    /**
     * Only an attached crop view is resized at once; a lookup view keeps the margins it got when
     * attached.
     */
    fun setEditModeBottomSafeArea(bottomSafeArea: Int) {
        editModeBottomSafeArea = bottomSafeArea
        cropView?.apply {
            this.layoutParams = (this.layoutParams as MarginLayoutParams).apply {
                bottomMargin = editModeBottomSafeArea
            }
        }
    }

    fun setEditModeTopSafeArea(topSafeArea: Int) {
        editModeTopSafeArea = topSafeArea
        cropView?.apply {
            this.layoutParams = (this.layoutParams as MarginLayoutParams).apply {
                topMargin = editModeTopSafeArea
            }
        }
    }

    /**
     * Moves the preview down by its top margin; getPreviewMatrix adds the same offset to the
     * matrix.
     */
    fun setPreviewModeTopSafeArea(topSafeArea: Int) {
        previewModeTopSafeArea = topSafeArea
        imageView.apply {
            this.layoutParams = (this.layoutParams as MarginLayoutParams).apply {
                topMargin = previewModeTopSafeArea
            }
        }
    }

    internal fun setShowBorderCenterLine(enable: Boolean) {
        cropView?.setShowBorderCenterLine(enable)
    }

    fun setShowCorner(enable: Boolean) {
        cropView?.setShowCorner(enable)
    }

    fun setShowGrid(enable: Boolean) {
        cropView?.setShowGrid(enable)
    }

    internal fun setCropAspectRatio(aspectRatio: AspectRatio) {
        cropView?.setAspectRatio(aspectRatio)
    }

    internal fun setDegree(degree: Float) {
        cropView?.setDegree(degree)
    }

    /**
     * Reads 0 when no crop view is attached; every crop setter here also does nothing then.
     */
    internal val perspectiveHorizontal get() = cropView?.perspectiveHorizontal ?: 0f
    internal val perspectiveVertical get() = cropView?.perspectiveVertical ?: 0f

    internal fun setTransformH(valueX: Float) {
        cropView?.setTransformH(valueX)
    }

    internal fun setTransformV(valueY: Float) {
        cropView?.setTransformV(valueY)
    }

    internal fun setDegreeByScroll(degree: Float) {
        cropView?.setDegreeByScroll(degree)
    }

    fun getBitmap(): Bitmap? = imageView.bitmap

    /**
     * In the preview's own coordinates, without the top safe-area offset that getPreviewMatrix
     * adds.
     */
    fun getBitmapMatrix(): Matrix? = imageView.currentMatrix?.copy()

    /**
     * This getter always returns null.
     */
    val gpuImageView: GpuImageView? get() = null

    /**
     * The holder is exposed only through the StateReader type, while attachRotateView changes its
     * value.
     */
    val cropState: StateReader<CropState> get() = cropStateHolder

}
