package app.beautify.panel

import android.content.Context
import android.widget.ImageView
import app.cache.PhotoEditor

/**
 * Exposes compareButton for ItemCountListener.
 */
open class AutoBeautifyPanel(
    context: Context,
    photoEditor: PhotoEditor
){
    var compareButton: ImageView? = null

}
