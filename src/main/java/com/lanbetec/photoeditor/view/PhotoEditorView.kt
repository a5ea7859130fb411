/*
 * Hosts the base picture and swaps in a separate preview view for each edit tool, driven by
 * BitmapAction and DetachAction objects. Attaching a tool follows the same steps each time. The
 * tool view is added with the edit-mode safe-area margins, the code waits for layout, and the view
 * gets its bitmap. A temporary AnimatedBitmapView then moves from the base picture's matrix to the
 * tool view's matrix, and the tool view fades in. Detaching runs the other way: the overlay starts
 * at the tool view's matrix, the tool view is removed and its field set to null, and the overlay
 * returns to the base matrix shifted by previewModeTopSafeArea. All transitions share
 * currentAnimator, and each new one cancels the one before; the crop getters and setters forward
 * to cropView and fall back to zero, a default or a no-op when it is null.
 */
package com.lanbetec.photoeditor.view

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cropview.CropState
import cropview.CropView
import app.crop.gesture.CropResultData
import app.imaging.sticker.CutoutStickerView as CutOutViewGroup
import editor.action.BitmapAction
import editor.action.DetachAction
import editor.action.EditAction
import editorutil.awaitLayout
import editorutil.runIfBitmapValid
import app.photoeditor.view.AnimatedBitmapView
import app.photoeditor.view.EditorBaseView
import app.photoeditor.view.MosaicImageView
import app.photoeditor.view.PreviewContainer
import app.photoeditor.view.RetouchLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import preview.LookupPreviewController
import crop.animation.CropImageRenderer as PerspectiveController
import cropmodel.AspectRatio
import cropmodel.AspectRatioPreset
import retouch.RetouchView
import app.sticker2.EditorCanvas
import app.crop.animation.copyMatrix
import app.util.ViewUtils

/**
 * The class is open, but inflation, bitmap intake, touch dispatch and action handling are final,
 * so a subclass cannot change how tool views are attached or detached.
 */
open class PhotoEditorView(
    context: Context, attrs: AttributeSet?,
) : EditorBaseView(context, attrs, 0) {

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Top and bottom margins, in pixels, given to every tool view added while editing. They set
     * the area that each tool preview and its matrix are fitted into.
     */
    var editModeTopSafeArea: Int = 0
    /**
     * updateEditModeBottomSafeArea also pushes this value into an attached crop view. Other tool
     * views only pick it up the next time they are added.
     */
    var editModeBottomSafeArea: Int = 0
    /**
     * Vertical shift added to the base image's matrix in getCurrentMatrixForRemoveAnimation, so
     * overlays that fly back to the base picture end where it is drawn in this view.
     */
    var previewModeTopSafeArea: Int = 0

    /**
     * The transition that is running now. Every attach and detach path cancels it before storing
     * the next one, so two overlays are never driven by different animators at once.
     */
    var currentAnimator: Animator? = null

    /**
     * When false, handleDetachAction returns at once for every detach action, and the current tool
     * views stay in place.
     */
    var enableDetachAction = true

    /**
     * Sticker canvas inside textStickerView. onReset empties it, and each touch-down turns off
     * click state on its stickers.
     */
    override val IMGView: EditorCanvas
        get() = textStickerView.imgView

    override val contentView: View
        get() = imageView

    override val currentPhotoBitmap: Bitmap?
        get() = imageView.currentBitmap

    /**
     * Null when no adjust preview is attached.
     */
    override val adjustBitmapMatrix: Matrix?
        get() = adjustPreview?.getCurrentMatrix()?.copyMatrix()

    /**
     * Builds the base image view in code once the XML children are inflated. First a full-size
     * MosaicImageView is added, then textStickerView is added after it so the stickers are drawn
     * above the picture. The layout direction is forced to left-to-right so child placement does
     * not mirror in right-to-left locales.
     */
    final override fun onFinishInflate() {
        super.onFinishInflate()
        layoutDirection = LAYOUT_DIRECTION_LTR
        val mosaicImageView = MosaicImageView(context)
        addView(mosaicImageView)
        // The size is set after addView, because addView supplies the default params that are then
        // widened to fill this view.
        val layoutParams = mosaicImageView.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
        mosaicImageView.layoutParams = layoutParams
        mosaicImageView.setCutout(false)
        mosaicImageView.initRenderer()
        mosaicImageView.enableGestures()
        // From here on every tool reads imageView for its start matrix, current bitmap and alpha,
        // and every detach restores its alpha to 1.
        imageView = mosaicImageView

        Log.d("xxq", "CompositeEditView add textStickerView")
        addView(textStickerView)
    }

    /**
     * Only a bitmap accepted by runIfBitmapValid replaces currentBitmap, which refreshPreview
     * later pushes back into the base view.
     */
    final override fun onBitmap(bitmap: Bitmap) {
        bitmap.runIfBitmapValid {
            currentBitmap = it
        }
    }

    /** Draws the current picture again in the base image (after a layer over it changed). */
    fun refreshPreview() {
        // setImage gets the stored bitmap only when it passes runIfBitmapValid. invalidate then
        // schedules a redraw either way.
        currentBitmap.runIfBitmapValid { imageView.setImage(it) }
        imageView.invalidate()
    }

    final override fun onReset() {
        // Clears every sticker child from the canvas. The canvas view itself stays attached.
        IMGView.removeAllViews()
    }

    /**
     * Adds a full-size overlay as the last child, so it is drawn above all tool views. The start
     * matrix is set before the view is added. Each attach and detach path creates one of these and
     * removes it in the second callback passed to startAnimation.
     */
    fun addAnimatedBitmapView(currentMatrix: Matrix?, keepAspectRatio: Boolean): AnimatedBitmapView {
        val animatedBitmapView = AnimatedBitmapView(context).apply {
            animationBitmapMatrix = currentMatrix
        }
        addView(animatedBitmapView)
        val layoutParams = animatedBitmapView.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
        animatedBitmapView.layoutParams = layoutParams
        return animatedBitmapView
    }

    // 当前图片的matrix，向下偏移预览模式的顶部安全区
    fun getCurrentMatrixForRemoveAnimation(): Matrix? {
        // Returns null when the base view has no matrix. Example: a base matrix with a y
        // translation of 40 and a previewModeTopSafeArea of 100 gives an overlay target with a y
        // translation of 140.
        return imageView.currentMatrix?.copyMatrix()?.apply {
            postTranslate(0F, previewModeTopSafeArea.toFloat())
        }
    }

    /**
     * Puts the adjust preview's mask bitmap back into its scale view. This does nothing when there
     * is no adjust preview or no mask.
     */
    final override fun onRelease() {
        adjustPreview?.let { adjustPreview ->
            adjustPreview.maskBitmap?.let { alphaBitmap ->
                adjustPreview.scaleView?.setImage(alphaBitmap)
            }
        }
    }

    /**
     * Sends a valid bitmap straight to the lookup preview, the same way setLookupBitmap does.
     */
    final override fun setTimedBitmap(time: Long, bitmap: Bitmap?) {
        bitmap.runIfBitmapValid {
            lookupPreview?.setImage(it)
        }
    }

    /**
     * This getter and the perspective, rotation and scroll getters below read live values from the
     * crop view. They report 0 when no crop view is attached.
     */
    override val perspectiveVertical: Float
        get() =  if (cropView != null) cropView!!.perspectiveVertical else 0F

    override val perspectiveVerticalReal: Float
        get() =  if (cropView != null) cropView!!.perspectiveVerticalReal else 0F


    override val perspectiveHorizontal: Float
        get() = if (cropView != null) cropView!!.perspectiveHorizontal else 0F

    override val perspectiveHorizontalReal: Float
        get() = if (cropView != null) cropView!!.perspectiveHorizontalReal else 0F

    override val rotateDegree: Float
        get() = if (cropView != null)  cropView!!.rotateDegree else 0F

    /**
     * This setter and the crop setters below use safe calls, so they have no effect unless
     * attachRotate has stored a crop view.
     */
    override fun setShowCropCenterLine(show: Boolean) {
        cropView?.showCenterLine = show
    }

    override fun setShowCropCenterLineInFreeAspect(show: Boolean) {
        cropView?.showCenterLineInFreeAspect = show
    }

    override fun setCropRectChangedListener(listener: (RectF) -> Unit) {
        cropView?.setObserveCropRectOnOriginalBitmapChanged(listener)
    }

    /**
     * Crop mode and the corner handles are switched together, so the handles show only while
     * cropping.
     */
    override fun setIsCrop(isCrop: Boolean) {
        cropView?.setIsCrop(isCrop)
        cropView?.showCorner = isCrop
    }

    override fun setShowGrid(showGrid: Boolean) {
        cropView?.showGrid = showGrid
    }

    override fun setTransformH(degree: Float) {
        cropView?.setTransformH(degree)
    }

    override fun setTransformV(degree: Float) {
        cropView?.setTransformV(degree)
    }

    override val scrollDegree: Float
        get() = if (cropView != null) cropView!!.scrollDegree else 0F

    override fun setDegreeByScroll(value: Float) {
        cropView?.setDegreeByScroll(value)
    }

    /**
     * Read from the base image view, not from any tool preview, so it stays the same while a tool
     * is attached.
     */
    override val bitmapVisibleFrame: RectF
        get() = imageView.bitmapVisibleFrame


    /**
     * With no crop view, the ratio falls back to the picture's own shape (FIRST) instead of null.
     */
    override val aspectRatio: AspectRatio
        get() {
            return cropView?.aspectShape ?: AspectRatioPreset.FIRST
        }

    /**
     * currentCropFilter and borderFilter return the same croppedDataNew data. overlayFilter
     * returns the data after perspective is applied. All three are null without a crop view.
     */
    final override val currentCropFilter: CropResultData? get() {
        return cropView?.croppedDataNew
    }

    final override val overlayFilter: CropResultData? get() {
        return cropView?.cropDataAfterPerspective
    }

    final override val borderFilter: CropResultData? get() {
        return cropView?.croppedDataNew
    }


    override fun setLookupBitmap(lookupBitmap: Bitmap?) {
        lookupBitmap.runIfBitmapValid {
            lookupPreview?.setImage(it)
        }
    }


    /**
     * The adjust preview builds its mask from the new bitmap. Nothing happens when no adjust
     * preview is attached.
     */
    override fun setAdjustBitmap(adjustBitmap: Bitmap?) {
        adjustBitmap.runIfBitmapValid {
            adjustPreview?.prepareMask(it)
        }
    }


    override fun setCropAspectRatio(ratio: AspectRatio) {
        cropView?.setAspectRatio(ratio)
    }


    /**
     * On each touch-down, sticker click state is turned off before super dispatches the event. Any
     * sticker the gesture lands on then receives the event after that reset.
     */
    final override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            IMGView.setAllStickViewClick(false)
        }
        return super.dispatchTouchEvent(ev)
    }


    // 根据动作类型创建对应的预览view
    final override suspend fun handleBitmapAction(action: BitmapAction) {
        // Maps each attach action to its method. Lookup and blur actions both go through
        // attachFilter, so both end up in lookupPreview, and their detach actions both go through
        // detachFilter.
        when (action) {
            is BitmapAction.AttachGPUAction -> {
                attachGPUImage(action.bitmap)
            }
            is BitmapAction.AttachTextAction -> {
                attachSticker()
            }
            is BitmapAction.AttachRetouchAction -> {
                attachBeauty(action.bitmap, action.retry, action.retouchImageView)
            }
            is BitmapAction.AttachLookupAction -> {
                attachFilter(action.bitmap)
            }
            is BitmapAction.AttachCutOutAction -> {
                attachCutOut(action.bitmap)
            }
            is BitmapAction.AttachRotateAction -> {
                attachRotate(action.bitmap, action.initPerspectiveController)
            }
            is BitmapAction.AttachBlurAction -> {
                attachFilter(action.bitmap)
            }
            is BitmapAction.AttachBlurEffectAction -> {
                attachBlurEffect(action.origin)
            }
        }
    }

    final override suspend fun handleDetachAction(action: DetachAction) {
        // The switch disables every detach kind, including the crop path that attaches a new crop
        // image.
        if (!enableDetachAction) return
        when (action) {
            is DetachAction.DetachGPUAction -> {
                detachGPUImage(action.bitmap)
            }
            is DetachAction.DetachTextAction -> {
                // The text preview is dropped with no transition. The sticker view that
                // attachSticker resized stays in place.
                removeView(textPreview)
                textPreview = null
            }
            is DetachAction.DetachRetouchAction -> {
                detachBeauty(action.bitmap)
            }
            is DetachAction.DetachLookupAction -> {
                detachFilter()
            }
            is DetachAction.DetachCutOutAction -> {
                // The overlay starts at the cut-out view's matrix and shows the current photo. The
                // first callback shows the base image again, and the second removes the overlay.
                // The cut-out view is removed at once, and the overlay covers the switch.
                val currentMatrix = cutOutViewGroup?.currentMatrix?.copyMatrix()
                val bitmapView = addAnimatedBitmapView(currentMatrix, false)
                currentAnimator?.cancel()
                currentPhotoBitmap.runIfBitmapValid {
                    bitmapView.bitmap = it
                }
                currentAnimator = bitmapView.startAnimation(currentPhotoBitmap, getCurrentMatrixForRemoveAnimation(),
                    { imageView.alpha = 1F },
                    { removeView(bitmapView) })
                removeView(cutOutViewGroup)
                cutOutViewGroup = null
            }
            is DetachAction.DetachCropAction -> {
                val bitmap = action.bitmap
                // A null bitmap means leave crop: the overlay flies from the crop view's matrix
                // back to the base picture. A non-null bitmap is treated as a new cropped result
                // and goes through attachCropView.
                if (bitmap == null) {
                    val currentMatrix = cropView?.bitmapMatrix?.copyMatrix()
                    val bitmapView = addAnimatedBitmapView(currentMatrix, false)
                    if (cropView?.item != null) {
                        // The crop view's perspective controller is passed on, so the overlay
                        // draws with the same perspective the crop view applied.
                        bitmapView.perspectiveController = cropView?.item
                    }
                    currentAnimator?.cancel()
                    currentAnimator = bitmapView.startAnimation(cropView?.bitmap, getCurrentMatrixForRemoveAnimation(),
                        { imageView.alpha = 1F },
                        { removeView(bitmapView) })
                    removeView(cropView)
                    cropView = null
                }

                else {

                    attachCropView(bitmap)
                }
            }

            is DetachAction.DetachBlurAction -> {
                detachFilter()
            }
            is DetachAction.DetachBlurEffectAction -> {
                detachBlurEffect(action.origin)

            }
        }
    }


    //处理磨皮数据
    suspend fun attachBeauty(
        bitmap: Bitmap, needRetry: Boolean, glImageView: RetouchView?
    ) {
        try {
            // A retry only swaps the source bitmap of the existing retouch view. There is no new
            // view and no transition.
            if (needRetry) {
                retouchViewGroup?.setSourceBitmap(bitmap)
                return
            } else {
                // 先添加新的view，动画开始后再移除之前的磨皮view
                val lastGLView = retouchViewGroup

                glImageView?.let { view ->

                    addView(view)
                    // The new view starts invisible and is shown by the first animation callback,
                    // which also hides the base image.
                    view.alpha = 0F
                    val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.bottomMargin = editModeBottomSafeArea
                    layoutParams.topMargin = editModeTopSafeArea
                    view.layoutParams = layoutParams

                    // Suspends until layout has run, so the view has its real size when the bitmap
                    // is set and its matrix is read.
                    awaitLayout()
                    val hideImageView = { imageView.alpha = 0F }
                    view.setSourceBitmap(bitmap)
                    val bitmapView = addAnimatedBitmapView(getCurrentMatrixForRemoveAnimation(), false)

                    currentAnimator?.cancel()
                    currentAnimator = bitmapView.startAnimation(bitmap, view.currentMatrix,
                        {
                            view.alpha = 1F
                            hideImageView()
                        },
                        { removeView(bitmapView) })

                }
                // If glImageView is null, the field becomes null and the old view is still
                // removed, with no transition.
                retouchViewGroup = glImageView
                lastGLView?.let {
                    it.alpha = 0F
                    removeView(it)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // adjust的数据处理
    suspend fun attachGPUImage(bitmap: Bitmap) {
        // The adjust view starts invisible. The overlay shows the bitmap at the base picture's
        // position while the adjust view is being laid out.
        val adjustView = RetouchLayout(context)
        adjustView.alpha = 0F
        addView(adjustView)
        val bitmapView = addAnimatedBitmapView(getCurrentMatrixForRemoveAnimation(), false)
        bitmapView.bitmap = bitmap
        val layoutParams = adjustView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.bottomMargin = editModeBottomSafeArea
        layoutParams.topMargin = editModeTopSafeArea
        adjustView.layoutParams = layoutParams
        Log.i("syy_test", "attachGPUImage: $editModeBottomSafeArea")
        awaitLayout()
        // The mask is prepared after layout, and the matrix is read after the mask. The overlay
        // then moves onto that matrix, and the adjust view fades in.
        adjustView.prepareMask(bitmap)
        val currentMatrix = adjustView.getCurrentMatrix()?.copyMatrix()
        // The adjusted bitmap becomes currentBitmap, which refreshPreview draws in the base view.
        currentBitmap = bitmap
        currentAnimator?.cancel()
        currentAnimator = bitmapView.startAnimation(bitmap, currentMatrix,
            { adjustView.alpha = 1F },
            { removeView(bitmapView) })
        adjustPreview = adjustView
    }

    //Crop的数据处理
    suspend fun attachCropView(bitmap: Bitmap) {
        // onBitmap stores the cropped bitmap as the new currentBitmap.
        onBitmap(bitmap)
        val view = CropView(context)
        // A temporary crop view at index 0, beneath all others, is used only to measure where the
        // bitmap fits inside the safe-area margins. It is removed right after its matrix is
        // copied.
        addView(view, 0)
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.bottomMargin = editModeBottomSafeArea
        layoutParams.topMargin = editModeTopSafeArea
        view.layoutParams = layoutParams
        awaitLayout()
        view.setBitmap(bitmap)
        val currentMatrix = view.bitmapMatrix.copyMatrix()
        removeView(view)

        // The overlay moves from the measured crop placement to the base picture, and the existing
        // crop view is then removed.
        val bitmapView = addAnimatedBitmapView(currentMatrix, false)
        currentAnimator?.cancel()
        currentAnimator = bitmapView.startAnimation(bitmap, getCurrentMatrixForRemoveAnimation(),
            { imageView.alpha = 1F },
            { removeView(bitmapView) })
        removeView(cropView)
        cropView = null
    }

    // 抠图的数据处理
    suspend fun attachCutOut(bitmap: Bitmap) {
        try {
            val cutOutView = CutOutViewGroup(context)
            addView(cutOutView)
            val layoutParams = cutOutView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // The bottom margin is reduced by backRadius, so the cut-out view reaches that far
            // into the bottom safe area. Example: 200 minus 24 gives 176.
            layoutParams.bottomMargin = editModeBottomSafeArea - backRadius
            layoutParams.topMargin = editModeTopSafeArea
            cutOutView.layoutParams = layoutParams
            awaitLayout()
            val hideImageView = { imageView.alpha = 0F }
            cutOutView.setImage(bitmap)
            val bitmapView = addAnimatedBitmapView(getCurrentMatrixForRemoveAnimation(), false)
            currentAnimator?.cancel()
            currentAnimator = bitmapView.startAnimation(bitmap, cutOutView.currentMatrix,
                {
                    // The first callback makes the cut-out view visible and hides the base image,
                    // so the two are never drawn together.
                    cutOutView.visibility = View.VISIBLE
                    hideImageView()
                },
                { removeView(bitmapView) })
            cutOutViewGroup = cutOutView
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // 旋转/透视的数据处理
    suspend fun attachRotate(bitmap: Bitmap?, initPerspectiveController: Boolean) {
        try {
            val view = CropView(context)
            // Starts invisible. The first callback shows it once the overlay has moved to its
            // bitmap matrix.
            view.alpha = 0F
            addView(view)
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.bottomMargin = editModeBottomSafeArea
            layoutParams.topMargin = editModeTopSafeArea
            view.layoutParams = layoutParams
            awaitLayout()
            // The perspective controller is attached before setBitmap, so the crop view gets its
            // bitmap with the controller already in place.
            if (initPerspectiveController) {
                val perspectiveController = PerspectiveController(context, view)
                perspectiveController.setOrgBitmap(bitmap)
                view.item = perspectiveController
            }
            view.setBitmap(bitmap)
            val bitmapView = addAnimatedBitmapView(getCurrentMatrixForRemoveAnimation(), false)
            currentAnimator?.cancel()
            currentAnimator = bitmapView.startAnimation(bitmap, view.bitmapMatrix,
                { view.alpha = 1F },
                { removeView(bitmapView) })
            // The view is wired to the shared crop state and history before the state is given a
            // new CropState value.
            view.cropState = cropState
            view.cropHistory = cropHistory
            cropState.value = CropState(false, 2)
            // Unlike the other tools, the base image is hidden at once here, not in an animation
            // callback.
            imageView.alpha = 0F
            cropView = view
        } catch (e: java.lang.Exception) {
        }
    }

    // 滤镜/模糊的数据处理
    suspend fun attachFilter(bitmap: Bitmap) {
        val lookupView = LookupPreviewController(context)
        // The renderer and gestures are set up before the view is added. Its alpha is not lowered
        // here, and the first callback sets it to 1.
        lookupView.initRenderer()
        lookupView.enableGestures()
        addView(lookupView)
        val bitmapView = addAnimatedBitmapView(getCurrentMatrixForRemoveAnimation(), false)
        bitmapView.bitmap = bitmap
        val layoutParams = lookupView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.bottomMargin = editModeBottomSafeArea
        layoutParams.topMargin = editModeTopSafeArea
        lookupView.layoutParams = layoutParams
        awaitLayout()
        // The matrix reset flag is set before layer 0 gets the bitmap. The matrix read next is
        // then used as the overlay's target.
        lookupView.setResetMatrix(true)
        lookupView.setLayerBitmap(0, bitmap)
        val currentMatrix = lookupView.currentMatrix?.copyMatrix()
        currentBitmap = bitmap
        currentAnimator?.cancel()
        currentAnimator = bitmapView.startAnimation(bitmap, currentMatrix,
            { lookupView.alpha = 1F },
            { removeView(bitmapView) })
        lookupPreview = lookupView
    }

    //模糊数据处理
    suspend fun attachBlurEffect(bitmap: Bitmap) {
        val previewView = PreviewContainer(context)
        // Starts invisible and becomes visible in the first callback, after the overlay reaches
        // the blur preview's matrix.
        previewView.alpha = 0F
        addView(previewView)
        val bitmapView = addAnimatedBitmapView(getCurrentMatrixForRemoveAnimation(), false)
        bitmapView.bitmap = bitmap
        val layoutParams = previewView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.bottomMargin = editModeBottomSafeArea
        layoutParams.topMargin = editModeTopSafeArea
        previewView.layoutParams = layoutParams
        awaitLayout()
        previewView.setPreviewImage(bitmap, true)
        val currentMatrix = previewView.getCurrentMatrix()?.copyMatrix()
        currentBitmap = bitmap
        currentAnimator?.cancel()
        currentAnimator = bitmapView.startAnimation(bitmap, currentMatrix,
            { previewView.alpha = 1F },
            { removeView(bitmapView) })
        blurEffectPreview = previewView
    }

    //模糊清除数据
    suspend fun detachBlurEffect(bitmap: Bitmap?) {
        // The overlay starts at the blur preview's matrix. Layout runs while the preview is still
        // attached, then the preview is removed and the overlay flies back to the base picture.
        val currentMatrix = blurEffectPreview?.getCurrentMatrix()?.copyMatrix()
        val bitmapView = addAnimatedBitmapView(currentMatrix, false)
        bitmapView.bitmap = bitmap
        awaitLayout()
        removeView(blurEffectPreview)
        blurEffectPreview = null
        currentAnimator?.cancel()
        currentAnimator = bitmapView.startAnimation(bitmap, getCurrentMatrixForRemoveAnimation(),
            { imageView.alpha = 1F },
            { removeView(bitmapView) })
    }

    // Sticker的数据处理
    suspend fun attachSticker() {
        // A lookup controller serves here as the text preview. It is disabled so it does not
        // handle touches.
        val TextPreviewview = LookupPreviewController(context)
        TextPreviewview.initRenderer()
        TextPreviewview.isEnabled = false
        addView(TextPreviewview)

        // The sticker view is resized to the edit margins, its canvas draw type is set to 0, and
        // its scale is reset to 1. The view itself is then hidden.
        val stickerView: View = textStickerView
        var layoutParams = stickerView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.bottomMargin = editModeBottomSafeArea
        layoutParams.topMargin = editModeTopSafeArea
        stickerView.layoutParams = layoutParams
        IMGView.setDrawType(0)
        IMGView.scaleX = 1.0F
        IMGView.scaleY = 1.0F

        textStickerView.alpha = 0F
        // The base view's draw and click callbacks are cleared while the text tool is attached.
        imageView.onDrawCallback = null
        imageView.performClickCallback = null
        layoutParams = TextPreviewview.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.bottomMargin = editModeBottomSafeArea
        layoutParams.topMargin = editModeTopSafeArea
        TextPreviewview.layoutParams = layoutParams
        awaitLayout()
        // After layout, the sticker bitmap, the canvas image and the preview image are all
        // cleared, so only the overlay shows the picture during the transition.
        textStickerView.bitmap = null
        IMGView.setImageBitmap(null)
        val onMainFinished: suspend () -> Unit = {
            TextPreviewview.setImage(imageView.currentBitmap)
        }
        TextPreviewview.setImage(null as Bitmap?)
        // The start matrix is the base matrix without the preview-mode shift that
        // getCurrentMatrixForRemoveAnimation adds. This overlay also asks to keep the aspect
        // ratio.
        val currentMatrix = imageView.currentMatrix?.copyMatrix()?.apply {
            postTranslate(0F, 0F)
        }
        val bitmapView = addAnimatedBitmapView(currentMatrix, true)
        currentAnimator?.cancel()
        currentAnimator = bitmapView.startAnimation(null, TextPreviewview.currentMatrix,
            { TextPreviewview.alpha = 1F },
            {
                removeView(bitmapView)
                // setImage is called from a suspend lambda, so the base bitmap is loaded into the
                // preview in a main-thread coroutine after the overlay is removed.
                GlobalScope.launch(Dispatchers.Main) {
                    onMainFinished()
                }
            })
        textPreview = TextPreviewview
    }


    // 裁切视图的翻转与旋转
    final override fun onResult(action: EditAction) {
        // Mirror, flip and rotate act only on the crop view. They do nothing when none is
        // attached.
        when (action) {
            is EditAction.DoMirrorAction -> cropView?.flipHorizontal()
            is EditAction.DoFlipAction -> cropView?.flipVertical()
            is EditAction.DoRotateAction -> cropView?.setDegree(action.degree)
        }
    }

    suspend fun detachBeauty(bitmap: Bitmap?) {
        // The overlay starts at the retouch view's matrix. The retouch view is destroyed before it
        // is removed, and the overlay then flies back to the base picture.
        val matrix = retouchViewGroup?.currentMatrix
        val bitmapView = addAnimatedBitmapView(matrix, false)
        bitmapView.bitmap = bitmap
        awaitLayout()

        retouchViewGroup?.let {
            Log.d("mira", "start destroy retouch")
            it.destroy()
            Log.d("mira", "end destroy retouch")
        }
        Log.d("mira", "start removeView retouch")
        removeView(retouchViewGroup)
        retouchViewGroup = null
        currentAnimator?.cancel()
        currentAnimator = bitmapView.startAnimation(bitmap, getCurrentMatrixForRemoveAnimation(),
            { imageView.alpha = 1F },
            { removeView(bitmapView) })
    }

    suspend fun detachGPUImage(bitmap: Bitmap?) {
        // The overlay starts at the adjust preview's matrix and shows the given bitmap while the
        // views are released and removed.
        val matrix = adjustPreview?.getCurrentMatrix()?.copyMatrix()
        val bitmapView = addAnimatedBitmapView(matrix, false)
        bitmapView.bitmap = bitmap
        // Both the sticker canvas and the adjust preview are released, and the adjust preview is
        // then removed.
        ViewUtils.release(IMGView)
        adjustPreview?.let { ViewUtils.release(it) }
        removeView(adjustPreview)
        adjustPreview = null
        awaitLayout()
        currentAnimator?.cancel()
        currentAnimator = bitmapView.startAnimation(bitmap, getCurrentMatrixForRemoveAnimation(),
            { imageView.alpha = 1F },
            { removeView(bitmapView) })
    }

    fun detachFilter() {
        // Not suspend, so there is no layout wait. The overlay is added before the bitmap check,
        // so the early exit below must remove it too.
        val currentMatrix = lookupPreview?.currentMatrix?.copyMatrix()
        val bitmapView = addAnimatedBitmapView(currentMatrix, false)
        currentAnimator?.cancel()
        // When the lookup preview has no bitmap, this returns early after removing the overlay
        // and the lookup preview.
        val currentBitmap = lookupPreview?.currentBitmap ?: run {
            removeView(bitmapView)
            removeView(lookupPreview)
            lookupPreview = null
            return
        }
        // Flies from the lookup preview's matrix back to the base picture. The lookup preview is
        // removed right after the animation starts, and the overlay covers the switch.
        currentAnimator = bitmapView.startAnimation(
            currentBitmap,
            getCurrentMatrixForRemoveAnimation(),
            { imageView.alpha = 1F },
            { removeView(bitmapView) })
        removeView(lookupPreview)
        lookupPreview = null
    }

    // 更新底部安全区，并同步到裁切视图的bottomMargin
    fun updateEditModeBottomSafeArea(bottomSafeArea: Int) {
        // Only an attached crop view is resized here. Example: passing 300 gives the crop view a
        // bottom margin of 300, and assigning the params again requests a new layout.
        editModeBottomSafeArea = bottomSafeArea
        val view: View? = cropView
        if (view != null) {
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = bottomSafeArea
            view.layoutParams = layoutParams
        }
    }
}
