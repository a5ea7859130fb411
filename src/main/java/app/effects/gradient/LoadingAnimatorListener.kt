/*
 * At the end of the loading animation, runs the view's optional page-switch callback, then hides
 * the Lottie view and the loading view.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.view.ImportLoadingView
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class LoadingAnimatorListener(
    val view: ImportLoadingView,
    val animationView: LottieAnimationView?
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.goNextPageFunc?.invoke()//页面切换
        // animationView must be non-null at this point.
        animationView!!.visibility = View.GONE
        view.visibility = View.GONE
    }
}
