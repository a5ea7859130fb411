/*
 * Shows each StencilModel in items as a 160 dp ImageView tile built in code and loaded by Glide.
 * Callers fill items and notify the adapter themselves. A click looks up its row's current
 * position before calling the listener.
 */
package faceadapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.model.StencilModel
import com.bumptech.glide.Glide

/** Grid of other stencils offered under the portrait result; a tap goes to [listener]. */
class MoreStencilAdapter(
    val context: Context,
    val listener: Listener,
) : RecyclerView.Adapter<MoreStencilAdapter.Holder>() {
    interface Listener {
        fun onStencilClick(stencil: StencilModel)
    }

    /**
     * The adapter never changes this list or notifies about it, so whoever edits it must call a
     * notify method afterwards.
     */
    val items = ArrayList<StencilModel>()

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val density = parent.resources.displayMetrics.density
        val image = ImageView(parent.context).apply {
            // The tile is the full width of its cell and 160 dp tall. At density 2.0 that is 320
            // px, with 8 px margins on every side.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (160 * density).toInt()).apply {
                val margin = (4 * density).toInt()
                setMargins(margin, margin, margin, margin)
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return Holder(image)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        Glide.with(context).load(items[position].previewPath).centerCrop().into(holder.image)
        holder.image.setOnClickListener {
            // Reads the position at click time instead of capturing position, so a row moved since
            // binding still reports its own stencil. NO_POSITION, as during a removal, drops the
            // click.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) listener.onStencilClick(items[index])
        }
    }
}
