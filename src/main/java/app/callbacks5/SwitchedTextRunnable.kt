/*
 * Runs one of three actions chosen by mode. Modes 0 and 1 pass their objects to static calls. Any
 * other mode paints the text view's current text with a two-colour horizontal gradient. The
 * gradient's direction follows the layout direction of the activity's first locale.
 */
package app.callbacks5

import ai.photo.enhancer.photoclear.video.a_list.AiVideoListActivity

import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils

import androidx.appcompat.widget.AppCompatTextView

import log.LogUtil
import app.media2.GradientTextSpan

import com.applovin.impl.q2_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.inmobi.media.I2_2
import com.inmobi.media.zc_2

class SwitchedTextRunnable(val mode: Int, val target: Any?, val arg: Any?) : Runnable {
    override fun run(): Unit {
        when (mode) {
            0 -> zc_2.a(target as I2_2, arg as zc_2)
            1 -> q2_2.n(target as AppLovinAdClickListener, arg as AppLovinAd)
            else -> {
                val textView = target as AppCompatTextView
                val ad = arg as AiVideoListActivity
                try {
                    val gradient = SpannableString(textView.getText())
                    val locale = ad.getResources().getConfiguration().getLocales().get(0)
                    val colors: IntArray
                    // Layout direction 1 is View.LAYOUT_DIRECTION_RTL. For right-to-left locales
                    // the two colour stops are swapped, so the gradient is mirrored relative to
                    // left-to-right text.
                    if (TextUtils.getLayoutDirectionFromLocale(locale) == 1) {
                        // RTL
                        colors = intArrayOf(Color.parseColor("#FFFFC76F"), Color.parseColor("#FFFFE6BF"))
                    } else {
                        // LTR
                        colors = intArrayOf(Color.parseColor("#FFFFE6BF"), Color.parseColor("#FFFFC76F"))
                    }
                    // The gradient runs from x 0 to the view's width at this moment, with stops at
                    // 0 and 1. Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, and the span covers
                    // the whole text.
                    gradient.setSpan(GradientTextSpan(0.0f, textView.getWidth().toFloat(), floatArrayOf(0.0f, 1.0f), colors), 0, gradient.length, 17)
                    textView.setText(gradient)
                } catch (e: Throwable) {
                    // Any exception is logged under a fixed tag, and the text keeps its previous
                    // content.
                    LogUtil.logError("itocdstg", e)
                }
            }
        }
    }
}
