package app.facetemplate

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val views = SparseArray<View>()
    /**
     * Lookups are cached per id. A miss is not cached, so it is searched again next time. A wrong
     * T fails where the result is used.
     */
    inline fun <T : View> findView(id: Int): T? {
        var cache = views.get(id)
        if (cache == null) {
            cache = itemView.findViewById(id)
            if (cache != null) {
                views.put(id, cache)
            }
        }
        @Suppress("UNCHECKED_CAST")
        return cache as T?
    }

    /** findView under the name the template adapter uses. */
    inline fun <T : View> findViewer(id: Int): T? = findView(id)

    /** findView without a type, for callers that cast the result themselves. */
    fun getView(id: Int): View? = findView<View>(id)

}
