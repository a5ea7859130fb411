package contextutil

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** The drawable resource [id] in this context's theme. */
fun Context.drawableOf(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)
