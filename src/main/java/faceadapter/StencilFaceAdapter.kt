/*
 * Binds each FaceItem to a 64 dp square image. It is dimmed to 0.6 alpha while needsGenerate is
 * set and outlined in white when its position equals selectedIndex. select moves that index by
 * stencil id and rebinds only the old and new rows, and clicks report the item at its current
 * position.
 */
package faceadapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.model.StencilModel
import com.bumptech.glide.Glide

/**
 * The portrait result's row of stencils (faces) of the current category: the selected one is
 * outlined, ones without a generated result are dimmed. Taps go to [listener].
 */
class StencilFaceAdapter(
    val context: Context,
    val listener: Listener,
) : RecyclerView.Adapter<StencilFaceAdapter.Holder>() {
    interface Listener {
        fun onFaceItemClick(item: FaceItem, position: Int)
    }

    val items = ArrayList<FaceItem>()
    /**
     * -1 means nothing is selected. It is a position in items, so after items is reordered or
     * replaced it must be set again through select.
     */
    var selectedIndex = -1

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    /** Selects [stencil]'s item and hands its position to [onSelected] (e.g. to scroll to it). */
    fun select(stencil: StencilModel, onSelected: (Int) -> Any?) {
        /**
         * Matches by stencil id, not object identity. An id missing from items leaves the
         * selection unchanged and skips onSelected.
         */
        val index = items.indexOfFirst { it.stencil.id == stencil.id }
        if (index < 0) return
        val old = selectedIndex
        selectedIndex = index
        /**
         * Rebinding the old row removes its outline. This is skipped when nothing was selected
         * before.
         */
        if (old >= 0) notifyItemChanged(old)
        notifyItemChanged(index)
        onSelected(index)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val density = parent.resources.displayMetrics.density
        // At density 3.0 the square is 192 px, with 6 px padding so the outline shows around the
        // image.
        val size = (64 * density).toInt()
        val image = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
            val pad = (2 * density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        return Holder(image)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        Glide.with(context).load(item.stencil.previewPath).centerCrop().into(holder.image)
        holder.image.alpha = if (item.needsGenerate) 0.6f else 1f
        // A fresh stroke-only drawable is made on each bind. Null clears any outline that a
        // recycled view still carries from another position.
        holder.image.background = if (position == selectedIndex) {
            GradientDrawable().apply { setStroke((2 * context.resources.displayMetrics.density).toInt(), Color.WHITE) }
        } else null
        holder.image.setOnClickListener {
            // The position is read at click time because rows may have moved since binding.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) listener.onFaceItemClick(items[index], index)
        }
    }
}
