package strings

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/** Text helpers for the screens' titles. */
object StringHelper {
    /** [text] set in bold, as the emphasised part of a title; the caller adds font and colour. */
    @JvmStatic
    fun highlight(context: Context, text: String): CharSequence {
        val spannable = SpannableString(text)
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
