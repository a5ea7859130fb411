/*
 * A RecyclerView adapter for a horizontal row of thumbnails on ResultAShowActivity. Each item is a
 * StringPair whose second value is loaded with Glide. The adapter tracks one selectedPosition and
 * shows an overlay only on that item. setThumbs and ThumbClickListener both change the selection
 * and report it to the activity through selectPicPair. setThumbs passes false as the last
 * argument, and clicks pass true.
 */
package app.photo.crop

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultAShowActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.pairs.StringPair
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.device.ScreenUtils.dpToPx
import app.device.setDebouncedClickListener
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class ThumbAdapter(
    val context: ResultAShowActivity,
    val listener: ResultAShowActivity,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This list is filled only through setThumbs, and ThumbClickListener reads from it.
     */
    val thumbs: ArrayList<StringPair> = ArrayList()
    /**
     * ThumbClickListener also writes this field when the user taps a different item.
     */
    var selectedPosition: Int = 0

    /**
     * Callers must pass a non-empty list, because thumbs[selectedPosition] is read right after the
     * copy.
     */
    fun setThumbs(thumbPathDataList: ArrayList<StringPair>, index: Int) {
        thumbs.clear()
        thumbs.addAll(thumbPathDataList)
        selectedPosition = index
        // An index past the end falls back to the first item. For example, with 5 thumbs and an
        // index of 7, item 0 is selected. A negative index is not adjusted.
        if (index >= thumbs.size) {
            selectedPosition = 0
        }
        val item = thumbs[selectedPosition]
        listener.selectPicPair(item, selectedPosition, false)
        // A full refresh makes the overlay move to the new selection.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return thumbs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ThumbViewHolder) {
            // The memory cache is skipped, but all versions stay on disk. The image is
            // centre-cropped first, then its corners are rounded with a 16dp radius.
            Glide.with(context).load(this.thumbs[position].second)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(
                    CenterCrop(), RoundedCorners(
                        dpToPx(
                            context,
                            16.0f
                        )
                    )
                )
                .into(holder.thumbImage)
            // Only the selected row shows the overlay; every other row hides it, so a recycled
            // holder does not keep a stale overlay.
            if (selectedPosition == position) {
                holder.selectionOverlay?.visibility = View.VISIBLE
            } else {
                holder.selectionOverlay?.visibility = View.GONE
            }
            // The click listener keeps the position from bind time, so a later notifyItemChanged
            // rebind replaces it with the current one.
            setDebouncedClickListener(
                holder.itemView,
                0L,
                ThumbClickListener(this@ThumbAdapter, position, holder),
                3
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_single_thumb_a, parent, false)
        return ThumbViewHolder(view)
    }

    class ThumbViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbImage: AppCompatImageView = itemView.findViewById(R.id.image_thumb)
        val selectionOverlay: View? = itemView.findViewById(R.id.v_overlay)
    }
}
