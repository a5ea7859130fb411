package app.result.ui

import ai.photo.enhancer.photoclear.R
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/**
 * Lazy typeface supplier picked by kind; kind 0 is the save pop-up's selected size option
 * (ViewSaveDialog), set in the semi-bold face.
 */
class TypefaceFactory(private val target: Any, private val kind: Int) : () -> Typeface? {
    override fun invoke(): Typeface? = when (kind) {
        else -> ResourcesCompat.getFont((target as ViewSaveDialog).activity, R.font.semi_bold)
    }
}
