package app.ui2

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.util.hideAnimation

/**
 * Result of one style cover preload in FilterResultFragment: the loader is stopped either way, and
 * a loaded drawable is put into the slot's image only while the slot still waits for this url (a
 * later bind to another style makes this result stale).
 */
class StyleImageLoadListener(
    private val imageView: ImageView,
    private val imageKey: String,
    private val slot: FilterResultFragment.StyleItemHolder
) : (Boolean, Any?) -> Unit {
    override fun invoke(success: Boolean, resource: Any?) {
        imageView.post {
            val current = (imageView.tag as? Pair<*, *>)?.second as? app.model2.FilterStencilData
            if (current != null && current.splitCoverPath != imageKey) return@post
            slot.loadingView.hideAnimation()
            if (success && resource is Drawable) {
                imageView.setImageDrawable(resource)
            }
        }
    }
}
