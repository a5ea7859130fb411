/*
 * Run on the splash screen to build its animators, store them in the activity's fields and chain
 * them in the activity's shared animatorSet. Card scale-up on both axes and the text slide start
 * together; shimmer starts once all three end; the frame animator follows shimmer and drives the
 * spot view. progressAnimator is configured and given its listener here but is not added to
 * animatorSet.
 */
package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import java.util.Locale

/**
 * Builds and starts the splash animation sequence.
 */
class SplashAnimationStarter(val activity: SplashActivity) : Runnable {
    override fun run() {
        // fadeInAnimator 初始化（缩放动画）
        activity.fadeInAnimator = ObjectAnimator.ofFloat(activity.splashCard, "ScaleX", 0.3f, 1.2f, 1.0f)

        // slideAnimator 初始化（缩放动画）
        activity.slideAnimator = ObjectAnimator.ofFloat(activity.splashCard, "ScaleY", 0.3f, 1.2f, 1.0f)

        // 设置动画时长（500毫秒）
        activity.fadeInAnimator?.setDuration(500)
        activity.slideAnimator?.setDuration(500)

        // 设置加速插值器
        activity.fadeInAnimator?.setInterpolator(AccelerateInterpolator(1.2f))
        activity.slideAnimator?.setInterpolator(AccelerateInterpolator(1.2f))

        // pulseAnimator 初始化（位移动画）
        val splashTextY = activity.splashText!!.translationY
        // The !! calls throw if splashText or splashSpotView is null, and height is read now, so
        // the view must be laid out; e.g. translationY 0 and spot height 120 slides the text from
        // 120 to 0.
        activity.pulseAnimator = ObjectAnimator.ofFloat(
            activity.splashText,
            "translationY",
            splashTextY + activity.splashSpotView!!.height,
            splashTextY
        )

        // 设置位移动画时长（300毫秒）
        activity.pulseAnimator?.setDuration(300)
        activity.pulseAnimator?.setInterpolator(LinearInterpolator())

        // 显示相关组件
        activity.splashImage?.setVisibility(View.VISIBLE)
        activity.splashText?.setVisibility(View.VISIBLE)

        // shimmerAnimator 初始化
        activity.shimmerAnimator = ValueAnimator.ofFloat(1.0f, 0.1f, 0.35f)
        activity.shimmerAnimator?.setInterpolator(DecelerateInterpolator())
        activity.shimmerAnimator?.setDuration(1000L)

        // 添加 shimmerAnimator 更新监听器
        activity.shimmerAnimator?.addUpdateListener(SplashAlphaListener(activity))

        // 检查 RTL 布局
        val configuration: Configuration = activity.getResources().getConfiguration()
        // Only the first configured locale decides direction; 1 is View.LAYOUT_DIRECTION_RTL.
        val myLocale: Locale? = configuration.locales[0]
        val layoutDirection: Int = TextUtils.getLayoutDirectionFromLocale(myLocale)

        // frameAnimator 初始化
        activity.frameAnimator = if (layoutDirection == 1) {
            ValueAnimator.ofFloat(1.0f, 0.0f)
        } else {
            ValueAnimator.ofFloat(0.0f, 1.0f)
        }

        activity.frameAnimator?.setInterpolator(LinearInterpolator())
        activity.frameAnimator?.setDuration(500)

        // 添加 frameAnimator 更新监听器
        activity.frameAnimator?.addUpdateListener(SplashSpotListener(activity))

        // 添加 frameAnimator 监听器
        activity.frameAnimator?.addListener(SplashAnimationEndListener(activity))

        // progressAnimator 初始化（进度条动画）
        activity.progressAnimator = ValueAnimator.ofFloat(0.0f, 0.6f, 0.66f, 0.74f, 0.82f, 0.9f, 0.93f, 0.95f, 0.98f)
        activity.progressAnimator?.setInterpolator(DecelerateInterpolator())
        activity.progressAnimator?.setDuration(30000L)
        activity.progressAnimator?.setStartDelay(300L)

        // 添加进度动画更新监听器
        activity.progressAnimator?.addUpdateListener(SplashProgressListener(activity))

        // 组合并启动动画集合
        activity.animatorSet.cancel()
        // Timeline: both scales 0 to 500 ms, text slide 0 to 300 ms, shimmer 500 to 1500 ms, frame
        // 1500 to 2000 ms.
        activity.animatorSet.play(activity.shimmerAnimator)
            .after(activity.pulseAnimator)
            .after(activity.fadeInAnimator)
            .after(activity.slideAnimator)
            .before(activity.frameAnimator)

        activity.animatorSet.addListener(SplashLogoAnimatorAdapter(activity))

        activity.animatorSet.start()
    }
}
