/*
 * Runs a looping highlight on a SpotFloatView and a pulsing scale on a second view. One
 * AnimatorSet is built lazily by the spotFloatAnimator getter and first created in init. It plays
 * a 2000 ms spot progress sweep from -1 to 2 together with a delayed 1000 ms scale animation that
 * drives applyScale. A listener restarts the set each time it ends unless it was cancelled, so it
 * repeats until cancelled. start attaches the views and clears the cached size limits so
 * applyScale recomputes them for the new view.
 */
package app.media2

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.view.SpotFloatView
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import base.AppContext
import kotlin.math.min

class SpotFloatAnimator {

    var maxWidth: Int = 0
    var maxHeight: Int = 0

    /**
     * Holds the target width and height of the scaled view; zero entries mean they must be
     * recomputed.
     */
    val scaledSize: FloatArray = FloatArray(2)

    var spotView: SpotFloatView? = null
    var scaleView: View? = null

    var animatorSet: AnimatorSet? = null
    var state: Int = 0
    val padding = AppContext.getContext()?.getResources()?.getDimensionPixelSize(R.dimen.x2) ?: 0

    init {
        // Reading the getter builds the set here, so the !! calls in start find a non-null
        // animatorSet.
        spotFloatAnimator
    }

    fun start(spotFloatView: SpotFloatView, view: View) {
        this.spotView = spotFloatView
        this.scaleView = view

        // 尽最大大小是多少
        maxWidth = 0
        maxHeight = 0
        scaledSize[0] = 0f
        scaledSize[1] = 0f

        // Cancelling first makes a running cycle begin again from its start. The cancel marks the
        // loop listener as cancelled, which stops the automatic restart, and the following start
        // clears that mark.
        if (state == 0 || state == 1) {
            animatorSet!!.cancel()
            animatorSet!!.start()
        }
    }

    /**
     * Interpolates the scale between 1 and the target for fraction 0 to 1. For example, with a
     * 200x100 view, a large parent and a padding of 20, the limits are 220x120. With ratio 2 the
     * target is 220x110, giving a scale of 1.1, so fraction 0.5 yields 1.05.
     */
    fun applyScale(fraction: Float) {
        if (null == scaleView) {
            return
        }
        val scaleViewWidth = scaleView!!.getWidth()
        val scaleViewHeight = scaleView!!.getHeight()

        val spotViewParent = scaleView!!.getParent() as? View ?: return
        val spotViewParentWidth = spotViewParent.getWidth()
        val spotViewParentHeight = spotViewParent.getHeight()
        if (scaleViewWidth == 0 || scaleViewHeight == 0 || spotViewParentWidth == 0 || spotViewParentHeight == 0) {
            // Sizes unknown: reset to the original scale
            scaleView!!.setScaleX(1f)
            scaleView!!.setScaleY(1f)
            return
        }

        // The limits are computed once per start: the view size plus padding, capped by the parent
        // size.
        if (maxHeight == 0 || maxWidth == 0) {
            maxWidth = min(spotViewParentWidth, scaleViewWidth + padding)
            maxHeight = min(spotViewParentHeight, scaleViewHeight + padding)
        }
        if (maxHeight == 0 || maxWidth == 0) {
            return
        }

        // 计算最大能是多少，和当前的比例
        val scaleRatio = scaleViewWidth.toFloat() / scaleViewHeight.toFloat()
        if (scaledSize[0] == 0f || scaledSize[1] == 0f) {
            // 先按最大宽计算
            scaledSize[0] = maxWidth.toFloat()
            scaledSize[1] = maxWidth.toFloat() / scaleRatio

            // 高度不能超过
            if (scaledSize[1] > maxHeight) {
                scaledSize[0] = maxHeight.toFloat() * scaleRatio
                scaledSize[1] = maxHeight.toFloat()
            }
        }

        val scaleX = scaledSize[0] / scaleViewWidth.toFloat()
        scaleView!!.setScaleX(fraction * (scaleX - 1) + 1f)

        val scaleY = scaledSize[1] / scaleViewHeight.toFloat()
        scaleView!!.setScaleY(fraction * (scaleY - 1) + 1f)
    }

    val spotFloatAnimator: AnimatorSet
        get() {
            if (null == animatorSet) {
                animatorSet = AnimatorSet()

                //spot
                val spotProgressAnim = ValueAnimator.ofFloat(-1f, 2f)
                spotProgressAnim.setInterpolator(LinearInterpolator())
                spotProgressAnim.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
                    if (null != spotView) {
                        spotView!!.setProgress(valueAnimator.getAnimatedValue() as Float)
                    }
                })
                spotProgressAnim.addListener(ViewHideListener(this))
                spotProgressAnim.setDuration(2000)

                //放大缩小
                val scaleAnim = ValueAnimator.ofFloat(0f, 1f, 0f, 1f, 0f)
                scaleAnim.setInterpolator(LinearInterpolator())
                scaleAnim.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
                    val progress = valueAnimator.getAnimatedValue() as Float
                    applyScale(progress)
                })
                scaleAnim.addListener(ViewShowListener(this))
                // 3/5 of 2000 ms gives a 1200 ms delay, so the set finishes after 2200 ms, when
                // the scale ends, rather than at 2000 ms.
                scaleAnim.setStartDelay((3 / 5f * 2000).toLong())
                scaleAnim.setDuration(1000)

                animatorSet!!.playTogether(spotProgressAnim, scaleAnim)
                animatorSet!!.addListener(object : Animator.AnimatorListener {
                    private var isCanceled = false
                    override fun onAnimationStart(animation: Animator) {
                        isCanceled = false
                    }

                    // onAnimationEnd is also called after a cancel. The flag makes the loop
                    // restart only after a natural end.
                    override fun onAnimationEnd(animation: Animator) {
                        if (!isCanceled) {
                            animatorSet!!.start()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        isCanceled = true
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
            }
            return animatorSet!!
        }
}
