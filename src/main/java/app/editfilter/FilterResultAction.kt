package app.editfilter

import ai.photo.enhancer.photoclear.R
import androidx.core.content.ContextCompat
import app.effects.gradient.BaseView

/**
 * Dispatches on kind; kind 1 is the end colour of the switch's checked gradient (BaseView), the
 * start colour being PhotoEditCallbackProvider's kind 1.
 */
class FilterResultAction(val target: Any, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        val view = target as BaseView
        return ContextCompat.getColor(view.context, R.color.switch_checked_gradient_end)
    }
}
