package app.effects.gradient

import android.animation.ValueAnimator

/**
 * Posted when the guide overlay is attached: fades the dim layer in (progress 0 to 1). Kind 0 is
 * the only kind DimOverlayLayout posts.
 */
class MediaSaver(val owner: DimOverlayLayout, val kind: Int) : Runnable {
    override fun run() {
        if (owner.animating) return
        owner.animator?.cancel()
        owner.animating = true
        owner.animator = ValueAnimator.ofFloat(owner.progress, 1f).apply {
            duration = 300L
            addUpdateListener(CornerAnimatorUpdateListener(owner))
            start()
        }
    }
}
