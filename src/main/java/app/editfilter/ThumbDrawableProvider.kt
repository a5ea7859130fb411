package app.editfilter

import ai.photo.enhancer.photoclear.R
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.effects.gradient.BaseView

/**
 * Dispatches on kind; kind 1 is the drawable of the switch's thumb while checked (BaseView), or
 * null when it cannot be loaded.
 */
class ThumbDrawableProvider(val target: Any, val kind: Int) : () -> Drawable? {
    override fun invoke(): Drawable? {
        val view = target as BaseView
        return ContextCompat.getDrawable(view.context, R.drawable.switch_thumb_checked)
    }
}
