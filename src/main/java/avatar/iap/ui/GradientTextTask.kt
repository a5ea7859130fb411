/*
 * Replaces a text view's text with a span that paints it in a two-colour gradient sized to the
 * measured text width. It reads the view's layout, so it runs as a Runnable once the view has been
 * laid out. If any step fails, including a layout that is still null, the error is logged and the
 * plain text is set instead.
 */
package avatar.iap.ui

import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import app.media2.GradientTextSpan
import log.LogUtil

class GradientTextTask(val text: String, val textView: AppCompatTextView, val activity: AIAvatarIapActivity) : Runnable {

    override fun run() {
        try {
            val spannableString = SpannableString(text)
            val primaryHorizontal = textView.getLayout().getPrimaryHorizontal(0)
            val textWidth = textView.getPaint().measureText(spannableString.toString())

            // In right-to-left layouts the gradient starts at the left edge of the text
            val staringX =
                if (TextUtils.getLayoutDirectionFromLocale(activity.getResources().getConfiguration().getLocales()
                        .get(0)) == 1
                ) {
                    // For example, if the first character sits at x=300 and the text is 200 wide,
                    // the gradient starts at 100.
                    primaryHorizontal - textWidth
                } else {
                    primaryHorizontal
                }
            // Colour stops 0 and 1 spread the two colours across the whole text width, starting
            // from staringX.
            spannableString.setSpan(
                GradientTextSpan(
                    staringX,
                    textWidth,
                    floatArrayOf(0.0f, 1.0f),
                    intArrayOf(
                        Color.parseColor("#FFE6BF"),
                        Color.parseColor("#FFC76F")
                    )
                ), 0, spannableString.length, 17
            )
            textView.setText(spannableString)
        } catch (e: Throwable) {
            LogUtil.logError("aass", e)
            textView.setText(text)
        }
    }
}
