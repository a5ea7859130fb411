package app.ui.misc

import android.view.View
import android.view.ViewGroup

/** Inflates a list row, under the name the photo adapters use (see LayoutInflaterUtils). */
object ViewInflater {
    fun inflate(parent: ViewGroup, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean, description: String): View =
        LayoutInflaterUtils.inflateView(parent, layoutId, root, attachToRoot, description)
}
