package ai.photo.enhancer.photoclear.video.a_list

import ai.photo.enhancer.photoclear.R
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.facetemplate.BaseHolder
import app.model2.VideoModel
import com.bumptech.glide.Glide

/**
 * Grid of the AI-video templates: an optional header row, then one card per video with its
 * cover and name. A tap selects the video and tells the listener.
 */
class VideoListAdapter(@JvmField val listener: OnVideoCheckListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnVideoCheckListener {
        fun onVideoClick(data: VideoModel, isAvailable: Boolean) {}
        fun onVideoChecked(data: VideoModel, isVideoSelected: Boolean) {}
    }

    class VideoViewHolder(itemView: View) : BaseHolder(itemView) {
        val coverImage: AppCompatImageView = itemView.findViewById(R.id.screens_video_cover)
        @JvmField val titleText: AppCompatTextView = itemView.findViewById(R.id.screens_video_title)
        /** A card is checked while it is the selected one (see onBindViewHolder). */
        fun isChecked(): Boolean = itemView.isSelected
    }

    private class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val items = ArrayList<VideoModel>()
    var headerView: View? = null
    var headerCount = 0
    /** The loading row under the grid; shown when footerCount is 1. */
    var footerView: View? = null
    var footerCount = 0
    var selectedId: String? = null
    /** Set by the list page before it jumps the list back to the top. */
    var scrollBlocked = false

    /** Smallest title size in sp, used when a title wraps. */
    @JvmField val thumbPlaceholder = lazy { 11 }

    /** Title size in sp. */
    @JvmField val textSize = lazy { 13 }

    fun updateItems(list: List<VideoModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size + headerCount + footerCount

    override fun getItemViewType(position: Int): Int = when {
        position < headerCount -> TYPE_HEADER
        position >= headerCount + items.size -> TYPE_FOOTER
        else -> TYPE_VIDEO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            val header = headerView ?: View(parent.context)
            (header.parent as? ViewGroup)?.removeView(header)
            return HeaderHolder(header)
        }
        if (viewType == TYPE_FOOTER) {
            val footer = footerView ?: View(parent.context)
            (footer.parent as? ViewGroup)?.removeView(footer)
            return FooterHolder(footer)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.screens_item_video, parent, false)
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is VideoViewHolder) return
        val model = items[position - headerCount]
        holder.titleText.text = model.name
        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.value.toFloat())
        holder.itemView.isSelected = model.id == selectedId
        Glide.with(holder.coverImage).load(model.webpUrl.ifEmpty { model.jpgUrl }).into(holder.coverImage)
        holder.itemView.setOnClickListener {
            selectedId = model.id
            notifyDataSetChanged()
            listener.onVideoClick(model, true)
            listener.onVideoChecked(model, true)
        }
    }

    companion object {
        // Header and footer take the whole row (VideoSpanSizeLookup spans 1001 and 1003).
        const val TYPE_HEADER = 1001
        const val TYPE_VIDEO = 1002
        const val TYPE_FOOTER = 1003
    }
}
