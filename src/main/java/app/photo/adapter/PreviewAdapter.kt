/*
 * Lists media albums between a fixed header row and a footer row, marking one album as selected.
 * Adapter positions are offset by HEADER_SIZE from indexes into items, and selectedPosition is
 * kept as an items index. Clicking an album notifies the listener, moves the selection and rebinds
 * only the old and new rows. setData and setAlbums instead replace the whole list and rebind
 * everything.
 */
package app.photo.adapter

import ai.photo.enhancer.photoclear.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.device.PermissionUtils
import app.device.ScreenUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import com.bumptech.glide.load.resource.bitmap.CenterCrop as SkipMemoryCacheOption
import android.annotation.SuppressLint
import app.media.model.AlbumModel
import com.bumptech.glide.Glide

open class PreviewAdapter(
    private val context: Context,
    private var items: ArrayList<AlbumModel>,
    private val listener: ItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 0 picks the light placeholder; any other value picks the dark one.
     */
    var mode: Int = 0

    /**
     * An index into items, not an adapter position; the header offset is added back when
     * notifying.
     */
    var selectedPosition: Int = 0

    /**
     * Used for albums with an empty name: the label depends on whether the app has only partial
     * media access.
     */
    fun resolveEmptyLabel(context: Context): String =
        if (PermissionUtils.hasPartialMediaAccess(context))
            context.getString(R.string.no_photos_selected)
        else
            context.getString(R.string.no_photos_found)


    /** Replaces the albums and marks the one at [selected], an index into the list. */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(albums: ArrayList<AlbumModel>, selected: Int) {
        items = albums
        selectedPosition = selected
        notifyDataSetChanged()
    }

    /** Replaces the albums and keeps the marked index. */
    fun setAlbums(albums: List<AlbumModel>) = setData(ArrayList(albums), selectedPosition)

    fun interface ItemListener {
        fun onItemSelected(item: AlbumModel)
    }

    /**
     * Two extra rows, so an empty list still shows a header at position 0 and a footer at position
     * 1.
     */
    override fun getItemCount(): Int = items.size + HEADER_AND_FOOTER

    override fun getItemViewType(position: Int): Int {
        // With three albums itemCount is 5: position 0 is the header, 4 the footer, and 1 to 3 are
        // albums.
        return if (position == 0) VIEW_TYPE_HEADER
        else if (position == itemCount - 1) VIEW_TYPE_FOOTER
        else VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is PhotoViewHolder) {
            return // header and footer rows have nothing to bind
        }

        // Adapter position 1 maps to items[0].
        val realPosition = position - HEADER_SIZE
        val album = items[realPosition]
        val resPlaceHolder = if (mode == 0) {
            R.drawable.img_placeholder_light
        } else {
            R.drawable.img_placeholder_dark
        }
        // The cover is center-cropped and then rounded by 10dp converted to pixels, with the
        // mode's placeholder shown while loading.
        Glide.with(context)
            .load(album.coverPhotoModel.model.path)
            .placeholder(resPlaceHolder)
            .transform(SkipMemoryCacheOption(), RoundedCornersTransform(ScreenUtils.dpToPx(context, 10f)))
            .into(holder.thumbnail)

        holder.titleView.text = album.name.ifEmpty { resolveEmptyLabel(context) }
        holder.countView.text = album.photoCount.toString()

        val isSelected = realPosition == selectedPosition
        holder.selectionGroup.visibility = if (isSelected) View.VISIBLE else View.GONE
        if (isSelected) {
            holder.thumbnail.setBackgroundResource(R.drawable.bg_selection)
            holder.divider.visibility = View.GONE
        } else {
            holder.thumbnail.background = null
            // This compares an adapter position with an items index, so the divider is hidden on
            // the row just above the selected album: with selectedPosition 2, adapter position 2
            // holds items[1].
            holder.divider.visibility = if (position == selectedPosition) View.GONE else View.VISIBLE
        }

        holder.itemView.setOnClickListener {
            listener.onItemSelected(album)
            // The old row's adapter position is taken before selectedPosition changes; both rows
            // then rebind so the old one loses its marking and the new one gains it.
            val oldFocusIndex = selectedPosition + HEADER_SIZE
            selectedPosition = realPosition
            notifyItemChanged(oldFocusIndex)
            notifyItemChanged(position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Header and footer get a holder with no bound views, which onBindViewHolder returns early
        // for.
        return when (viewType) {
            VIEW_TYPE_HEADER -> PlaceholderViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_preview_header, parent, false)
            )

            VIEW_TYPE_FOOTER -> PlaceholderViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_preview_footer, parent, false)
            )

            else -> PhotoViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_bottom_preview, parent, false)
            )

        }
    }


    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
        val titleView: AppCompatTextView = itemView.findViewById(R.id.titleAlbum)
        val countView: AppCompatTextView = itemView.findViewById(R.id.countAlbum)
        val divider: View = itemView.findViewById(R.id.line_view)
        val selectionGroup: Group = itemView.findViewById(R.id.groupAlbumSelect)
    }

    class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private const val VIEW_TYPE_HEADER = 0x01
        private const val VIEW_TYPE_FOOTER = 0x02
        private const val VIEW_TYPE_ITEM = 0x00

        private const val HEADER_SIZE = 1
        private const val FOOTER_SIZE = 1
        private const val HEADER_AND_FOOTER: Int = HEADER_SIZE + FOOTER_SIZE
    }
}
