package ai.photo.enhancer.photoclear

import android.content.Context
import app.ext.localize as localizeText

/** A price or number text in the digits of the app's language (app.ext.localize). */
object PriceFormatter {
    fun format(context: Context, text: CharSequence?): String = localizeText(context, text)

    fun localize(context: Context, text: CharSequence?): String = localizeText(context, text)
}
