/*
 * Shows a custom toast at the top of an activity by inflating a layout into the window's decor
 * view and animating it in and out. The entry set fades, scales and slides the view into place,
 * and its listener then starts the exit set. The exit set's listener hides the view and runs a
 * shared removal action. A lifecycle observer on the activity cancels both sets when the activity
 * is destroyed while finishing. The removal action unregisters that observer and detaches the
 * view, so the toast and the observer are dropped together.
 */
package ai.photo.enhancer.photoclear.util.ext

import ai.photo.enhancer.photoclear.Logger
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.StringFog
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

fun FragmentActivity?.showTopToast(message: String, iconRes: Int) {
    // A null or finishing activity returns at once and nothing is shown.
    val actLocal = (this?.takeIf { !it.isFinishing } ?: return)

    // The toast is overlaid on the decor view so it sits above all content; if the window has no
    // decor view, or the decor view is not a ViewGroup, the toast is skipped without notice.
    val parentView =
        (actLocal.window?.decorView as? ViewGroup).takeIf { it != null } ?: return

    // Inflating against the parent with attachToRoot false resolves the layout attributes but does
    // not add the view; it is added below with explicit full-width, wrap-height params.
    val toastView = LayoutInflater.from(actLocal)
        .inflate(
            R.layout.`item_common_toast`,
            parentView,
            false
        )

    // If adding the view fails, the error is logged and no animator, listener or observer is set
    // up.
    try {
        parentView.addView(
            toastView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    } catch (e: Exception) {
        e.printStackTrace()
        Logger.logException(StringFog.decrypt("", ""), e)
        return
    }

    // 进入动画开始时才显示
    toastView.visibility = View.INVISIBLE

    toastView.findViewById<AppCompatTextView>(R.id.tv_toast).text = message
    toastView.findViewById<ImageView>(R.id.iv_toast).setImageResource(iconRes)

    // Posting waits for a layout pass, so width and height are measured before the offsets below
    // are derived from them.
    toastView.post {
        val toastWidth = toastView.width.toFloat()
        val toastHeight = toastView.height.toFloat()

        val alphaInAnimator = ObjectAnimator.ofPropertyValuesHolder(
            toastView,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        ).apply {
            duration = 280L
        }

        // The view starts 14% of its width to the left at scale 0.85, overshoots to 1.05 and
        // settles at 1. For example, a 1000 px wide toast starts at translationX -140.
        val scaleInAnimatorX = ObjectAnimator.ofPropertyValuesHolder(
            toastView,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.85f, 1.05f, 1f),
            PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -toastWidth * 0.14f, 0f)
        ).apply {
            duration = 350L
            startDelay = 15L
            interpolator = LinearOutSlowInInterpolator()
        }

        // The same happens vertically: a 200 px tall toast starts 24 px above its final position.
        val scaleInAnimatorY = ObjectAnimator.ofPropertyValuesHolder(
            toastView,
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.85f, 1.05f, 1f),
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -toastHeight * 0.12f, 0f)
        ).apply {
            duration = 350L
            startDelay = 15L
            interpolator = LinearOutSlowInInterpolator()
        }

        // Setting the set's duration overrides each child's duration, so the 280 ms fade-in also
        // runs for 350 ms.
        val inAnimator = AnimatorSet().apply {
            duration = 350L
            playTogether(alphaInAnimator, scaleInAnimatorX, scaleInAnimatorY)
        }

        val scaleOutAnimatorX = ObjectAnimator.ofPropertyValuesHolder(
            toastView,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f, 0.85f),
        ).apply {
            duration = 500L
            startDelay = 0L
            interpolator = FastOutLinearInInterpolator()
        }

        val scaleOutAnimatorY = ObjectAnimator.ofPropertyValuesHolder(
            toastView,
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f, 0.85f),
        ).apply {
            duration = 500L
            startDelay = 0L
            interpolator = FastOutLinearInInterpolator()
        }

        val alphaOutAnimator = ObjectAnimator.ofPropertyValuesHolder(
            toastView,
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        ).apply {
            duration = 120L
            startDelay = 380L
        }

        // The 500 ms set duration is applied to every child, so the fade-out lasts 500 ms but
        // keeps its own 380 ms delay; it ends at 880 ms, well after the scale finishes at 500 ms.
        val outAnimator = AnimatorSet().apply {
            duration = 500L
            playTogether(alphaOutAnimator, scaleOutAnimatorX, scaleOutAnimatorY)
        }

        val lifecycleObserver = ToastLifecycleObserver(actLocal, inAnimator, outAnimator)

        val removeToastAction = RemoveToastAction(actLocal, lifecycleObserver, parentView, toastView)

        inAnimator.addListener(ToastAnimatorListener(toastView, actLocal, removeToastAction, outAnimator))
        outAnimator.addListener(HideOnEndListener(toastView, removeToastAction))

        // The observer is registered before the entry set starts, so a finishing destroy at any
        // point of the animation cancels it.
        actLocal.lifecycle.addObserver(lifecycleObserver)

        inAnimator.start()
    }
}
