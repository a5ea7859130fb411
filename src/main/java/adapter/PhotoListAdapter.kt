/*
 * Each submit replaces the whole list and raises exactly one listener event, chosen by whether the
 * list is empty and whether content was shown before. Attaching the adapter to a RecyclerView asks
 * for photos. Each cell is a square ImageView a quarter of the screen wide, loaded by Glide.
 */
package adapter

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import model.PhotoItem

/**
 * The debug album page's photo grid: square thumbnails; tells its [Listener] when it is attached
 * (asks for photos), when the first photos arrive, when a list is empty or replaced, and taps.
 */
class PhotoListAdapter(private val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onLoadRequested()
        fun onContentReady()
        fun onListEmpty()
        fun onListRefreshed()
        fun onItemBound(item: PhotoItem)
        fun onPhotoClick(i: Int, uri: Uri)
    }

    val items = ArrayList<PhotoItem>()
    /**
     * Set only by the first non-empty submit, and never reset afterwards.
     */
    private var shown = false

    fun submit(list: List<PhotoItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
        // Empty is checked first, so an empty list never sets shown: [] then [a] gives
        // onListEmpty, then onContentReady, and a later [b] gives onListRefreshed.
        when {
            list.isEmpty() -> listener.onListEmpty()
            !shown -> { shown = true; listener.onContentReady() }
            else -> listener.onListRefreshed()
        }
    }

    /**
     * This runs on every attach, so re-attaching the adapter requests photos again.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        listener.onLoadRequested()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Integer division drops the remainder: 1080 px gives 270 px squares, and so does 1081 px.
        val size = parent.resources.displayMetrics.widthPixels / 4
        val image = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        Glide.with(holder.itemView).load(item.uri).into(holder.itemView as ImageView)
        // The position is read at tap time, while the uri is the one captured when the cell was
        // bound.
        holder.itemView.setOnClickListener { listener.onPhotoClick(holder.bindingAdapterPosition, item.uri) }
        // This fires on every bind, including rebinds while scrolling.
        listener.onItemBound(item)
    }
}
