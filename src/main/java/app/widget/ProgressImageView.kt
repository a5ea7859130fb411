package app.widget

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

/** An image view that shows a progress picture as a foreground drawn over a background. */
class ProgressImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /** Shows the foreground picture over the background one. */
    fun setIndeterminateImage(foregroundRes: Int, backgroundRes: Int) {
        val background = ContextCompat.getDrawable(context, backgroundRes) ?: return
        val foreground = ContextCompat.getDrawable(context, foregroundRes) ?: return
        setImageDrawable(LayerDrawable(arrayOf(background, foreground)))
    }
}
