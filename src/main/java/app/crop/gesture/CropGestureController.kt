/*
 * Routes touch events from a crop view into a scale detector, a scroll detector and a double-tap
 * detector, and when a drag or pinch ends it animates the bitmap matrix so the bitmap again covers
 * the initial crop bounds. ScrollListener and ScaleListener set the shared scrolled and scaled
 * flags during a gesture, and handleTouch reads and clears them on ACTION_UP. The snap-back
 * composes a uniform scale and a translation onto a copy of the bitmap matrix. It then runs three
 * ValueAnimators together, from the current values toward that target.
 */
package app.crop.gesture

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.animation.AccelerateDecelerateInterpolator
import app.core.BitmapGestureListener
import app.crop.animation.ScaleTranslateUpdater
import app.crop.animation.copyMatrix
import app.crop.animation.getScaleX
import app.crop.animation.getTranslateX
import app.crop.animation.getTranslateY
import app.photo.ui2.ActionFunction0
import cropview.CropView
import kotlin.math.max

class CropGestureController constructor(
    private val context: Context,
    val gestureListener: BitmapGestureListener,
) {

    /**
     * Set to true by ScrollListener.onScroll and reset to false here on ACTION_UP once the
     * snap-back has started.
     */
    var scrolled = false
    /**
     * Set to true by ScaleListener.onScale, even when cropping is off, and reset together with
     * scrolled on ACTION_UP.
     */
    var scaled = false

    private val scrollListener = ScrollListener(this)
    private val doubleTapListener = DoubleTapListener(this)
    private val scaleListener = ScaleListener(this)
    private val scaleDetector = ScaleGestureDetector(
        context,
        scaleListener
    )
    private val scrollDetector = GestureDetector(context, scrollListener)
    private val doubleTapDetector = GestureDetector(context, doubleTapListener)

    /**
     * Down and up events reach all three detectors so each one sees where a gesture starts and
     * ends, while move events go through a short-circuit chain.
     */
    fun handleTouch(event: MotionEvent, isDoubleTouch: Boolean) {
        Log.d("xxq", "onTouchEvent: ${event.action} isDoubleTouch: $isDoubleTouch")
        gestureListener.apply {
            when {
                event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP -> {
                    scaleDetector.onTouchEvent(event)
                    scrollDetector.onTouchEvent(event)
                    doubleTapDetector.onTouchEvent(event)
                }

                // With one pointer and no isDoubleTouch the scale detector is skipped, and
                // otherwise it runs and stops the chain if it returns true. The scroll detector
                // runs next, and the double-tap detector gets the move only if scrolling returns
                // false.
                event.action == MotionEvent.ACTION_MOVE ->
                    if ((event.pointerCount <= 1 && !isDoubleTouch || !scaleDetector.onTouchEvent(
                            event
                        )) && !scrollDetector.onTouchEvent(event)
                    ) {
                        doubleTapDetector.onTouchEvent(event)
                    }
            }

            // After a scroll or scale gesture, animate the bitmap back so it covers the initial crop bounds
            if (event.action == MotionEvent.ACTION_UP && (scrolled || scaled)) {
                scrolled = false
                scaled = false
                // Assumes the listener's cropView is a CropView; any other type throws
                // ClassCastException here.
                val cropView = cropView as CropView
                val bitmapRect = cropView.bitmapRect
                val currentBitmapRect = RectF()
                // Maps the untransformed bitmap bounds through the current matrix to get the
                // bitmap's on-screen rectangle.
                cropView.bitmapMatrix.mapRect(currentBitmapRect, bitmapRect)
                val cropInitBound = cropView.initCropRect
                // If the initial bound is 400 wide and the bitmap is 200 wide, dx is 2 and scale
                // becomes max(2, dy) so both sides cover; if both ratios are at most 1, the scale
                // stays 1.
                val dx = cropInitBound.width() / currentBitmapRect.width()
                val dy = cropInitBound.height() / currentBitmapRect.height()
                val scale: Float
                if (dx > 1f || dy > 1f) {
                    scale = max(dx, dy)
                } else {
                    scale = 1f
                }

                // setScale scales about the origin, so the rectangle also moves, for example left
                // 100 becomes 200 at scale 2, and the translations below correct for that.
                val afterCropBitmapRect = RectF()
                val matrix = Matrix()
                matrix.setScale(scale, scale)
                matrix.mapRect(afterCropBitmapRect, currentBitmapRect)

                // With bound left 50 and scaled left 80, calculatedX becomes -30. The right-edge
                // check runs second, so it wins when both edges fall inside.
                var calculatedX = 0f
                calculatedX =
                    if (afterCropBitmapRect.left > cropInitBound.left)
                        cropInitBound.left - afterCropBitmapRect.left
                    else
                        calculatedX
                calculatedX =
                    if (afterCropBitmapRect.right < cropInitBound.right)
                        cropInitBound.right - afterCropBitmapRect.right
                    else
                        calculatedX

                // Same rule vertically, and the bottom check overrides the top check.
                var calculatedY = 0f
                calculatedY =
                    if (afterCropBitmapRect.top > cropInitBound.top)
                        cropInitBound.top - afterCropBitmapRect.top
                    else
                        calculatedY
                calculatedY =
                    if (afterCropBitmapRect.bottom < cropInitBound.bottom)
                        cropInitBound.bottom - afterCropBitmapRect.bottom
                    else
                        calculatedY

                val currentMatrix = cropView.bitmapMatrix
                // The scale and translate are post-concatenated, so they act in screen space after
                // the existing transform, which matches how the rectangles above were computed.
                val targetMatrix = currentMatrix.copyMatrix()
                val a = Matrix()
                a.setScale(scale, scale)
                a.postTranslate(calculatedX, calculatedY)
                targetMatrix.postConcat(a)

                // Only the X scale is read because the scale applied above is uniform.
                val scaleXSrc = currentMatrix.getScaleX()
                val scaleXDes = targetMatrix.getScaleX()
                val translateXSrc = currentMatrix.getTranslateX()
                val translateXDes = targetMatrix.getTranslateX()
                val translateYSrc = currentMatrix.getTranslateY()
                val translateYDes = targetMatrix.getTranslateY()
                val updater = ActionFunction0(cropView, 1)
                val scaleXAnimator = ValueAnimator.ofFloat(scaleXSrc, scaleXDes)
                val translateXAnimator = ValueAnimator.ofFloat(translateXSrc, translateXDes)
                val translateYAnimator = ValueAnimator.ofFloat(translateYSrc, translateYDes)
                // The listener goes on the Y animator alone and receives all three animators; the
                // set below gives them one start, duration and interpolator, so they stay in step.
                translateYAnimator.addUpdateListener(
                    ScaleTranslateUpdater(currentMatrix,
                        scaleXAnimator,
                        translateXAnimator,
                        translateYAnimator,
                        updater)
                )

                val animationSet = AnimatorSet()
                animationSet.playTogether(
                    scaleXAnimator,
                    translateXAnimator,
                    translateYAnimator
                )
                animationSet.interpolator = AccelerateDecelerateInterpolator()
                // 300 ms.
                animationSet.duration = 300
                animationSet.start()
            }
        }
    }

}
