package spans

import android.graphics.Typeface
import android.text.style.TypefaceSpan
import androidx.annotation.RequiresApi

/** Builds the platform span for a Typeface (API 28+). */
object TypefaceSpanFactory {
    @JvmStatic
    @RequiresApi(28)
    fun create(typeface: Typeface): TypefaceSpan = TypefaceSpan(typeface)
}
