package ai.photo.enhancer.photoclear

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

/** Turns a drawable resource into a bitmap at its own size. */
object DrawableConverter {
    fun toBitmap(drawable: Drawable): Bitmap = drawable.toBitmap()
}
