/*
 * Runs one of four actions chosen by `type` on an untyped target and argument.
 * WelcomeNativeFragment.setupViews posts type 0 after layout. When the measured space is wider
 * than 20:18, it truncates the title, re-anchors the guide image and posts a GuideHeightRunnable
 * that copies space2's height onto the guide spacer. Type 1 hands a ProcessResult to each listener
 * of a Processor while holding its lock. Types 2 and above forward to static helpers.
 */
package app.tasks3

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RWelcomeNative
import ai.photo.enhancer.photoclear.beautylib.interop.BitmapRawOutputCallback
import ai.photo.enhancer.photoclear.beautylib.strategy.AbBeautifyProcessingStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.util.TextFitter
import com.ironsource.Va_2
import com.unity3d.mediation.LevelPlayAdInfo
import workid.ProcessResult
import worker.Processor

/**
 * Runnable whose work depends on [type]; type 0 adapts the welcome guide layout to the measured space.
 */
class GuideMeasureRunnable(val type: Int, val target: Any, val arg: Any) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val fragment = target as WelcomeNativeFragment
                val guideWidth = fragment.measureSpace?.measuredWidth ?: 0
                val guideHeight = fragment.measureSpace?.measuredHeight ?: 0
                // A zero size means the view is unmeasured or absent (a missing view maps to 0),
                // so the layout is left untouched.
                if (guideWidth != 0 && guideHeight != 0) {
                    val ratio = guideWidth.toFloat() / guideHeight
                    // Example: 1080×900 gives 1.2, above 20/18 ≈ 1.11, so the changes apply;
                    // 1080×1080 gives 1.0 and none do.
                    if (ratio > (20f / 18f)) {
                        fragment.titleText?.let { title ->
                            val ctx = arg as RWelcomeNative
                            // Here arg must be the RWelcomeNative activity, whose resources supply
                            // the minimum width and padding.
                            TextFitter.applyTruncation(
                                title,
                                ctx.resources.getDimensionPixelSize(R.dimen.short_title_min_width),
                                ctx.resources.getDimensionPixelSize(R.dimen.short_title_padding),
                                8
                            )
                        }
                        fragment.guideAnim?.imageView?.let { image ->
                            val lp = image.layoutParams as ConstraintLayout.LayoutParams
                            // With the bottom tied to group_a, a bias of 0.2 places the image a
                            // fifth of the way down its constrained range.
                            lp.bottomToBottom = R.id.group_a
                            lp.verticalBias = 0.2f
                            image.layoutParams = lp
                        }
                        // spaceTwo is null unless the native ad branch of setupViews ran, so the
                        // height copy is then skipped.
                        fragment.spaceTwo?.let { second ->
                            second.post(GuideHeightRunnable(0, fragment, second))
                        }
                    }
                }
            }

            1 -> {
                val processor = target as Processor
                val result = arg as ProcessResult
                synchronized(processor.lock) {
                    // Iterating under processor.lock keeps code that also syncs on it from
                    // changing the list meanwhile; every listener gets false as the second
                    // argument.
                    for (l in processor.listeners) l.onResult(result, false)
                }
            }

            2 -> {
                Va_2.m(target as Va_2, arg as LevelPlayAdInfo)
            }

            else -> {
                AbBeautifyProcessingStrategy.startRawOutputCallback(target as BitmapRawOutputCallback, arg as AbBeautifyProcessingStrategy)
            }
        }
    }
}
