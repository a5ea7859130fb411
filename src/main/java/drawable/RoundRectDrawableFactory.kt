package drawable

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat

/** Builds the pill-shaped gradient background of the gradient buttons. */
object RoundRectDrawableFactory {
    fun create(context: Context): Drawable = GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT,
        intArrayOf(
            ContextCompat.getColor(context, R.color.color_ff61c7_alpha70),
            ContextCompat.getColor(context, R.color.color_5200e3),
        ),
    ).apply {
        // A radius past half the height rounds the ends fully.
        cornerRadius = 999f * context.resources.displayMetrics.density
    }
}
