/*
 * Keeps its own list of items; setData replaces it wholesale and redraws every cell, and setGroups
 * first wraps each group as an unselected item. Binding sets each cell's selected state from its
 * item, dims expired results, and loads the picture by url with Glide, center-cropped.
 */
package app.providers

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.avatar.model.AvatarResultData
import app.avatar.model.AvatarResultGroup
import com.bumptech.glide.Glide

/**
 * Grid of the generated avatars of one order. Each cell shows one result; selected ones are
 * marked. setGroups gives the results before the selection state is known.
 */
class AvatarResultAdapter(
    val activity: AvatarResultActivity?,
    private val owner: LifecycleOwner
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<AvatarResultData>()

    /** The items shown now, in grid order. */
    val currentList: List<AvatarResultData> get() = items

    fun setData(data: List<AvatarResultData>?) {
        items.clear()
        // A null list leaves the grid empty rather than failing.
        data?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun setGroups(groups: List<AvatarResultGroup>?) {
        setData(groups?.map { AvatarResultData(false, it) })
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.screens_item_photo, parent, false)
        // The holder has no fields: binding reads everything from itemView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The inflated layout's root must be an ImageView, or this cast throws.
        val image = holder.itemView as ImageView
        image.isSelected = item.isSelected
        // Expired results show at half opacity, others fully opaque.
        image.alpha = if (item.model.isShowExpired) 0.5f else 1f
        Glide.with(image).load(item.model.model.pathUrl).centerCrop().into(image)
    }
}
