/*
 * Keeps its own copy of the pairs and the selected index, and submit replaces both and rebinds
 * everything. A tap moves the selection, rebinds the old and new rows, then passes the pair and
 * its index to the activity's selectPair.
 */
package pairlist

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.pairs.StringPair
import com.bumptech.glide.Glide

/**
 * The enhance result's list of pictures (the whole photo, then each face): a thumbnail a pair; a
 * tap shows that pair on the page's compare view.
 */
class PairAdapter(val context: Context, val activity: NewResultShowActivity) : RecyclerView.Adapter<PairAdapter.Holder>() {
    val items = ArrayList<StringPair>()
    var selectedIndex = 0

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    fun submit(list: List<StringPair>, selected: Int) {
        items.clear()
        items.addAll(list)
        /**
         * An out-of-range selection falls back to 0, so selected 5 with 3 pairs gives 0.
         */
        selectedIndex = if (selected in list.indices) selected else 0
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // This converts 56 dp to pixels, so density 3 gives 168.
        val size = (56 * parent.resources.displayMetrics.density).toInt()
        val image = ImageView(parent.context)
        image.layoutParams = RecyclerView.LayoutParams(size, size)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return Holder(image)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val pair = items[position]
        holder.image.alpha = if (position == selectedIndex) 1f else 0.5f
        Glide.with(context).load(pair.resultPath).into(holder.image)
        holder.image.setOnClickListener {
            // The position is read at tap time because the bound position can go stale;
            // NO_POSITION means the row is leaving the list.
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            val old = selectedIndex
            selectedIndex = index
            // Both rows rebind so their alpha follows the new selection.
            notifyItemChanged(old)
            notifyItemChanged(index)
            activity.selectPair(items[index], index, true)
        }
    }
}
