/*
 * Binds a list of cover wrappers to RecyclerView rows, each row showing a cover loaded from a
 * static and a video path, a badge when the model is not accessible, and a selection mark. The
 * public items list is the adapter's only data source. markSelectedCover rebuilds that list with
 * copied wrappers and then refreshes every row. Each row click builds a ClickDispatcher with the
 * bound item, this adapter and the holder, and runs it on the clicked view.
 */
package ui.cover

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.config2.getErrorRes
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import app.facetemplate.BaseStencilHolder
import com.google.android.material.imageview.ShapeableImageView
import filter.wrapper.FilterStencilModelWrapper
import filterui.ActivityHolder

/**
 * When fixedWidth is true, every bound cover image is forced to 66dp wide. When it is false, the
 * width from the layout is left alone.
 */
class CoverListAdapter(
    private val context: Context,
    private val fixedWidth: Boolean,
    val clickListener: ActivityHolder,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getItemCount and onBindViewHolder read this list directly, so any change made outside
     * markSelectedCover must be followed by a notify call on the adapter.
     */
    val items = ArrayList<FilterStencilModelWrapper>()


    /**
     * Marks the cover with the given [coverId] as selected,
     * and deselects all others.
     *
     * @return The newly selected [FilterStencilModelWrapper],
     * or null if no matching cover was found.
     */
    fun markSelectedCover(
        coverId: String
    ): FilterStencilModelWrapper? {
        // The list is rebuilt instead of edited in place, because each changed entry is replaced
        // by a copy with a different isSelected flag.
        val updated = mutableListOf<FilterStencilModelWrapper>()
        var selected: FilterStencilModelWrapper? = null

        items.forEachIndexed { _, wrapper ->
            val newWrapper = when {
                // A matching id takes precedence over the current flag. Every wrapper with this
                // coverId is marked, so duplicate ids all end up selected.
                wrapper.model.coverId == coverId ->
                    wrapper.copy(isSelected = true)

                // Any other wrapper that was selected is cleared. Unselected non-matching wrappers
                // are kept as the same instance.
                wrapper.isSelected ->
                    wrapper.copy(isSelected = false)

                else ->
                    wrapper
            }
            updated.add(newWrapper)
            // Only the first selected wrapper in list order is returned. Example: ids [a, b, c]
            // with b selected and a call for "c" clears b, selects c and returns c. A call for "z"
            // clears b and returns null.
            if (selected == null && newWrapper.isSelected) {
                selected = newWrapper
            }
        }

        items.clear()
        items.addAll(updated)
        // Refreshes all rows, since any number of them may have changed.
        notifyDataSetChanged()

        return selected
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // For an out-of-range position nothing is bound, and the row keeps whatever it showed
        // before.
        val item = items.getOrNull(position) ?: return
        when (holder) {
            is CoverViewHolder -> {
                // The width is reapplied on every bind, so recycled views keep it.
                if (fixedWidth) {
                    val layoutParams =
                        holder.coverImage.layoutParams as ConstraintLayout.LayoutParams
                    // Holds the pixel width for 66dp at this context's density.
                    val ratio = ScreenUtils.dpToPx(context, 66f)
                    layoutParams.width = ratio
                    holder.coverImage.layoutParams = layoutParams
                }
                val model = item.model
                // The badge appears only when the model is not accessible.
                holder.proView.visibility =
                    if (model.isAccessible()) View.GONE else View.VISIBLE
                holder.selectView.visibility =
                    if (item.isSelected) View.VISIBLE else View.GONE

                val errorRes =
                    getErrorRes()

                // Both the static and the video path are passed, along with the error drawable
                // from getErrorRes.
                holder.loadCover(
                    staticUrl = model.staticCoverPath,
                    videoUrl = model.splitCoverPath,
                    errorDrawableId = errorRes
                )

                // The listener is replaced on each bind, so the closure always captures the item
                // currently shown rather than one from an earlier recycle.
                holder.itemView.setDebouncedClickListener {
                    ClickDispatcher(item, this@CoverListAdapter, holder, 0)(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is only one row layout, so viewType is ignored.
        val layoutId = R.layout.item_cover
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return CoverViewHolder(view)
    }

    /**
     * The holder hands iv_stencil and lottie_image to BaseStencilHolder. coverImage refers to the
     * same iv_stencil view and is used for the width change.
     */
    inner class CoverViewHolder(
        view: View
    ) : BaseStencilHolder(
        view,
        view.findViewById(R.id.iv_stencil),
        view.findViewById(R.id.lottie_image),
    ) {
        val coverImage: ShapeableImageView = view.findViewById(R.id.iv_stencil)
        val selectView: View = view.findViewById(R.id.iv_select)
        val proView: View = view.findViewById(R.id.iv_pro)

    }

}
