package app.util

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView

/** Static entry to the view extension functions of ViewExtensions.kt, for callers that use it as a class. */
object ViewExtensions {
    @JvmStatic
    fun hideAnimation(view: LottieAnimationView) = view.hideAnimation()

    @JvmStatic
    fun showAnimation(view: LottieAnimationView) = view.showAnimation()

    @JvmStatic
    fun animateScale(view: View) = view.animateScale()

    /** The flags argument is the default-argument mask of the extension; all values are defaults. */
    @JvmStatic
    fun animateScaleDefault(view: View, scaleX: Float, scaleY: Float, flags: Int) = view.animateScaleDefault(scaleX, scaleY)

    @JvmStatic
    fun setDrawablesRtlAware(view: TextView, top: Drawable?, bottom: Drawable?) = view.setDrawablesRtlAware(top, bottom)

    @JvmStatic
    fun scrollToTop(view: RecyclerView?, goTop: () -> Any?) = view.scrollToTop(goTop)

    @JvmStatic
    fun computeFittingTextScale(view: TextView, normalText: String, enlargedText: String): Float =
        view.computeFittingTextScale(normalText, enlargedText)
}
