/*
 * Recycler adapter for picking up to a limit of styles from a list of spacer and style cells.
 * Chosen style ids are kept by adapter position in the order they were picked, and the listener
 * hears whether any are chosen. submitData replaces the items, the limit and the selection
 * together. Each bind of a style cell installs a SelectionToggleAction that changes the same map
 * and item flags. The cell's overlay, number and dimming are read back from them on the next bind.
 */
package app.ui.misc

import ai.photo.enhancer.photoclear.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.config2.loadStencilWithCallback
import app.device.setDebouncedClickListener
import app.util.showAnimation
import com.airbnb.lottie.LottieAnimationView
import face.AvatarSelectStyleModelWrapper

 class StyleSelection(
    val listener: SelectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<AvatarSelectStyleModelWrapper>()
    /**
     * Maps an adapter position to a style id. Insertion order is selection order, and it sets the
     * numbers shown on cells.
     */
    val selectedPhotos = LinkedHashMap<Int, String>()
    /**
     * Upper bound on selected cells; submitData overwrites it.
     */
    var maxSelection = 5

    fun getSelectedPaths(): List<String> {
        // Values come out in the order they were chosen. A deselected and reselected style moves
        // to the end.
        return selectedPhotos.map { it.value }
    }

    /** The checked style ids, in selection order (the same list as getSelectedPaths). */
    fun getSelectedStyles(): List<String> = getSelectedPaths()

    fun submitData(
        maxCount: Int,
        dataList: List<AvatarSelectStyleModelWrapper>
    ) {
        items.clear()
        items.addAll(dataList)
        this.maxSelection = maxCount

        // Selection is rebuilt from the new items' own flags, so keys index the new list. Flagged
        // items without an avatarModel stay out of the map.
        selectedPhotos.clear()
        dataList.forEachIndexed { index, item ->
            if (item.selected) {
                item.avatarModel?.let { selectedPhotos[index] = it.sourceModel.styleId }
            }
        }

        notifyDataSetChanged()
        // Called even when nothing is selected, so the listener can reset its state.
        listener.onSelectionChanged(selectedPhotos.isNotEmpty())
    }

    interface SelectionListener {
        fun onSelectionChanged(selected: Boolean)
    }

    /** A selection listener that enables a confirm control while something is selected. */
    interface EnabledListener : SelectionListener {
        fun onEnabledChanged(enabled: Boolean)
        /**
         * Selection state maps straight onto enabled state.
         */
        override fun onSelectionChanged(selected: Boolean) = onEnabledChanged(selected)
    }

    interface Listener : EnabledListener

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes from the item itself; 2 picks the horizontal spacer layout.
        return if (items.size == 0) 2 else items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SpacerViewHolder -> {
                val item = items[position]
                // Spacer cells take their height from the item.
                holder.container?.layoutParams?.height = item.height
            }

            is PhotoViewHolder -> {
                if (items.size == 0) return
                val item = items[position]
                holder.title?.text = item.avatarModel?.sourceModel?.styleName
                // The animation plays until the thumbnail load callback below hides it. Until then
                // the toggle action ignores clicks.
                holder.lottieView?.showAnimation()

                holder.thumbnail?.let { thumbnail ->
                    loadStencilWithCallback(
                        thumbnail.context,
                        thumbnail,
                        item.avatarModel?.smallCoverPath
                    ) {
                        holder.lottieView?.visibility = View.INVISIBLE
                    }
                }

                holder.selectedOverlay?.visibility = if (item.selected) View.VISIBLE else View.GONE
                val currentSelectedPhotos = selectedPhotos

                holder.selectionIndex?.let {
                    if (item.selected) {
                        // The label is the 1-based rank in selection order. With keys 7, 2, 4,
                        // position 4 shows 3.
                        it.text = (currentSelectedPhotos.keys.indexOf(position) + 1).toString()
                    }
                    it.visibility = if (item.selected) View.VISIBLE else View.GONE
                }

                // Unselected cells dim to half opacity only while the selection is exactly full.
                if (item.selected || currentSelectedPhotos.size != maxSelection) {
                    holder.itemView.alpha = 1.0f
                } else {
                    holder.itemView.alpha = 0.5f
                }

                // A new action per bind captures this bind's item, holder and position.
                holder.itemView.setDebouncedClickListener(
                    clickAction = SelectionToggleAction(
                        this,
                        item,
                        holder,
                        position
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Type 1 inflates item_photo but binds it as a spacer, so only its container height is
            // set.
            1 -> SpacerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_photo, parent, false)
            )

            2 -> SpacerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_spacer_adapter_horizontal, parent, false)
            )

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_photo_style, parent, false)
                PhotoViewHolder(view)
            }
        }
    }

    /**
     * Every view lookup is nullable, so a layout missing an id just skips that part of binding.
     */
    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: AppCompatImageView? = itemView.findViewById(R.id.thumbnail)
        val selectedOverlay: View? = itemView.findViewById(R.id.selectedOverlay)
        val selectionIndex: AppCompatTextView? = itemView.findViewById(R.id.selectionIndex)
        val title: AppCompatTextView? = itemView.findViewById(R.id.title)
        val lottieView: LottieAnimationView? = itemView.findViewById(R.id.lottie_view)
    }

    class SpacerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: View? = itemView.findViewById(R.id.container)
    }
}
