/*
 * Binds each pair to a square thumbnail loaded from the pair's second value and outlines the
 * selected one. setData replaces the list and the selection. A tap moves the selection, rebinds
 * the old and new items and hands the pair to the activity.
 */
package crop

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultAShowActivity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.pairs.StringPair
import com.bumptech.glide.Glide

/**
 * The result page's strip of original/result pairs: one thumbnail of each result; tapping one
 * shows that pair on the page, and the selected one is outlined.
 */
class PicPairAdapter(
    val context: Context,
    val activity: ResultAShowActivity,
) : RecyclerView.Adapter<PicPairAdapter.Holder>() {

    val pairs = ArrayList<StringPair>()
    var selectedIndex = -1

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    fun setData(list: List<StringPair>, selected: Int) {
        pairs.clear()
        pairs.addAll(list)
        /**
         * An out-of-range selection falls back to 0: with 3 pairs and selected 5, the first is
         * outlined.
         */
        selectedIndex = if (selected in list.indices) selected else 0
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = pairs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Thumbnails are 56 dp squares with 4 dp margins. At density 2.0 that is 112 px, with 8 px
        // margins and 4 px padding.
        val size = (56 * parent.resources.displayMetrics.density).toInt()
        val margin = (4 * parent.resources.displayMetrics.density).toInt()
        val image = ImageView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { setMargins(margin, margin, margin, margin) }
            scaleType = ImageView.ScaleType.CENTER_CROP
            setPadding(margin / 2, margin / 2, margin / 2, margin / 2)
        }
        return Holder(image)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val pair = pairs[position]
        Glide.with(context).load(pair.second).into(holder.image)
        // Non-selected items set the background to null because recycled holders may still carry
        // the outline.
        holder.image.background = if (position == selectedIndex) {
            GradientDrawable().apply { setStroke((2 * context.resources.displayMetrics.density).toInt(), Color.WHITE) }
        } else null
        holder.image.setOnClickListener {
            // The position is read at tap time, not captured at bind, so it stays correct after
            // items move. Unbound holders and repeat taps are ignored.
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION || index == selectedIndex) return@setOnClickListener
            val old = selectedIndex
            selectedIndex = index
            notifyItemChanged(old)
            notifyItemChanged(index)
            activity.selectPicPair(pairs[index], index, true)
        }
    }
}
