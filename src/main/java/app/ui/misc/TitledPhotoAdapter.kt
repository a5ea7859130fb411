/*
 * Adapter that shows avatar detection error items as an image with a title. The width and text
 * size are fixed per adapter and applied once to each new holder. Binding loads the item's image
 * and sets a title chosen by its type, then posts a task that logs the title's text size.
 */
package app.ui.misc

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import avatar.AvatarDetectDialog
import app.util.ImageLoader

class TitledPhotoAdapter(
    val imageWidth: Int,
    val textSize: Float
) : RecyclerView.Adapter<TitledPhotoAdapter.TitledPhotoHolder>() {

    /**
     * Callers fill this list directly, and getItemCount reads its size, so the adapter must be
     * notified after the list changes.
     */
    val items = ArrayList<AvatarDetectDialog.AvatarDetectErrorData>()

    class TitledPhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(2131362734)
        val title: TextView = itemView.findViewById(2131363800)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitledPhotoHolder {
        val view = ViewInflater.inflate(parent, 2131558711, parent, false, "inflate(...)")
        val holder = TitledPhotoHolder(view)
        holder.itemView.layoutParams.width = imageWidth
        // The size is applied in raw pixels, not scaled sp.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        return holder
    }

    override fun onBindViewHolder(holder: TitledPhotoHolder, position: Int) {
        // getOrNull leaves the holder unchanged when the position is past the end of the list.
        items.getOrNull(position)?.let { data ->
            ImageLoader.loadImage(holder.image, data.pathUrl, null, null)
            holder.title.text = when (data.type) {
                1 -> holder.title.context.getString(2131952629)
                2 -> holder.title.context.getString(2131952033)
                else -> "Unknown"
            }
            // Kind 0 logs this title's text size once the posted task runs, after this bind has
            // returned.
            holder.title.post(DeferredTaskRunnable(holder, 0))
        }
    }

    override fun getItemCount(): Int = items.size
}
