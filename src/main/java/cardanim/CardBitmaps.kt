package cardanim

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Before/after pictures of the home cards, read from the app's assets. */
internal object CardBitmaps {
    const val LONG_FIRST = "cartoon/cartoon_A2.png"
    const val LONG_SECOND = "cartoon/cartoon_B2.png"
    const val ENHANCE_FIRST = "enhance/enhance_A.png"
    const val ENHANCE_SECOND = "enhance/enhance_B.png"

    fun read(context: Context, path: String): Bitmap? =
        runCatching { context.assets.open(path).use { BitmapFactory.decodeStream(it) } }.getOrNull()
}
