/*
 * A function object that picks one of five behaviours by `kind`. Kinds 0 and 3 are taps: starting
 * the HD upgrade and clearing the dialog's input. Kinds 1 and 2 forward to `Jc_2.b` and `xa_2.a`
 * and return their results. Any other kind shows or hides `target` as a View. The other branches
 * return Unit.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultBActivity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import brarelor.ui.TextInputDialog
import com.airbnb.lottie.LottieAnimationView
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Jc_2
import com.inmobi.media.Pe_2
import com.inmobi.media.xa_2

class ViewBinderFunction(@JvmField val target: Any, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            // Lottie animation view click
            0 -> {
                // The cast checks the argument's type, although only the activity is used.
                val lottieView = p as LottieAnimationView
                (target as AiVideoResultBActivity).startHdUpgrade()
            }

            1 -> {
                val nativeAd = p as InMobiNative?
                return Jc_2.b(target as Jc_2, nativeAd)
            }

            2 -> {
                val response = p as Pe_2?
                return xa_2.a(target as xa_2, response)
            }

            // Clear button in TextInputDialog: empty the input field
            3 -> {
                val clearButton = p as AppCompatImageView
                val dialog = target as TextInputDialog
                val editText = dialog.inputView
                editText?.setText("")
            }

            // Set visibility based on boolean parameter
            else -> {
                val shouldShow = p as Boolean?
                val view = target as View
                // Null and false both hide the view with GONE, so it takes no layout space; only
                // true shows it.
                view.visibility = if (shouldShow == true) View.VISIBLE else View.GONE
            }
        }
        return Unit
    }
}
