/*
 * A Runnable that switches on callbackKind. Kind 0 takes an IapVActivity and an AppCompatTextView,
 * puts a zero amount formatted for the first locale into the repo's price pattern, appends a
 * string resource as a unit, computes a fitting text scale and shows the text, then posts a
 * PriceTextScaleTask to the view. If any step in that block throws, the plain text is shown
 * unscaled. Any other kind hands both fields to Va_2.t.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapVActivity
import androidx.appcompat.widget.AppCompatTextView
import app.iap.IapRepo
import app.media2.NumberFormatter
import app.util.ViewExtensions
import com.ironsource.Va_2
import com.unity3d.mediation.LevelPlayAdInfo

public class IapPriceTextRunnable(
    val callbackKind: Int,
    val field0: Any,
    val field1: Any,
) : Runnable {

    public override fun run() {
        when (callbackKind) {
            0 -> {
                val textView = field1 as AppCompatTextView
                val activity = field0 as IapVActivity
                val pattern = IapRepo.getInstance(activity).getPricePattern()
                val locale = activity.resources.configuration.locales.get(0)
                val text: String = String.format(pattern, NumberFormatter.format(0, locale, 2, "0.00"))
                val unit: String = activity.getString(2131952755)
                val tt = "$text $unit"
                // runCatching catches failures from measuring, setting the text or posting, so the
                // text view is filled even when scaling cannot be worked out.
                val result = runCatching {
                    val calculatedTextSize: Float =
                        ViewExtensions.computeFittingTextScale(textView, " $unit", text)
                    // textEnd marks where the price ends inside tt: for text "$0.00" it is 5, so
                    // indices 0 to 4 are the price and the space and unit follow.
                    val textEnd: Int = text.length
                    val scaleProportion: Float = Gf.f_2.f(calculatedTextSize, 1.0f)
                    textView.text = tt
                    textView.invalidate()
                    // Posting queues the scale task on the view's message queue, so it runs after
                    // this runnable has set and invalidated the text.
                    textView.post(PriceTextScaleTask(tt, scaleProportion, textEnd, textView, activity))
                }
                if (result.exceptionOrNull() != null) {
                    textView.text = tt
                }
            }
            else -> Va_2.t(field0 as Va_2, field1 as LevelPlayAdInfo)
        }
    }
}
