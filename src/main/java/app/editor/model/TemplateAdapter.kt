/*
 * Shows model templates in a RecyclerView, each row with a title, a subtitle and a Glide-loaded
 * thumbnail, and highlights one row. applyTemplates replaces the whole list and picks the
 * highlighted position. onBindViewHolder then reads selectedIndex to set each row's selected state
 * and mark. It also attaches a click listener that receives the holder and this adapter.
 */
package app.editor.model

import ai.photo.enhancer.photoclear.R
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.config2.getIconRes
import app.credits2.LocaleUtils
import app.iap.callbacks.TemplateClickCallback
import app.model2.BrareLorModelBean
import com.bumptech.glide.Glide
import imageoptions.SignatureOption

/**
 * Layout:
 * 小标题 (首尾对齐) + 使用缩略图 (选中/未选中状态)
 *
 */
class TemplateAdapter(
    val onTemplateClick: TemplateClickCallback
) : RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder>() {
    /**
     * Position of the highlighted row in templates; it stays 0 until applyTemplates sets it.
     */
    var selectedIndex = 0

    val templates = mutableListOf<BrareLorModelBean>()

    /** Shows [list] with the model whose id is [selectedModelId] highlighted (the first when absent). */
    fun applyTemplates(list: List<BrareLorModelBean>, selectedModelId: Int) {
        templates.clear()
        templates.addAll(list)
        // For ids [4, 7, 9], selectedModelId 7 gives index 1, while 5 gives -1, which is raised to
        // 0. An empty list also gives 0.
        selectedIndex = list.indexOfFirst { it.id == selectedModelId }.coerceAtLeast(0)
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return templates.size
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        // Skips binding for a position outside the current list.
        val template = templates.getOrNull(position) ?: return

        holder.itemRoot?.apply {
            val selected = position == selectedIndex
            isSelected = selected
        }
        holder.selectedMark?.visibility =
            if (position == selectedIndex) View.VISIBLE else View.INVISIBLE
        holder.titleView?.apply {
            // This return leaves onBindViewHolder itself, not just the apply block, so a null
            // context also skips the texts, thumbnail and click listener.
            val context = this.context ?: return
            // The title aligns to the end edge under a right-to-left layout direction and to the
            // start edge otherwise.
            gravity = if (
                LocaleUtils.getLayoutDirection(context)
                == View.LAYOUT_DIRECTION_RTL
            ) {
                Gravity.END
            } else {
                Gravity.START
            }
        }
        holder.titleView?.text = template.name
        holder.subtitleView?.text = template.desc
        holder.thumbnailView?.let {
            val context = it.context ?: return

            // The signature is part of Glide's cache key, so a different getIconRes() value loads
            // the image again instead of reusing a cached one.
            Glide.with(context)
                .load(template.getResourceUrl())
                .signature(SignatureOption(getIconRes()))
                .placeholder(R.drawable.ai_fg_placeholder)
                .into(it)

            // The listener is set only inside this block, so a row whose layout has no thumbnail
            // view gets no click handling.
            holder.itemView.setOnClickListener(TemplateItemClickListener(holder, this))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.rv_item_ai_editor_template, parent, false)
        return TemplateViewHolder(view)
    }

    /**
     * Views are looked up once per holder. Each one is null if the layout lacks that id, which is
     * why the binding code uses safe calls.
     */
    class TemplateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemRoot: LinearLayoutCompat? = itemView.findViewById(R.id.root_rv_item)
        val titleView: AppCompatTextView? = itemView.findViewById(R.id.tv_rv_item_title)
        val subtitleView: AppCompatTextView? = itemView.findViewById(R.id.tv_rv_item_subtitle)
        val thumbnailView: AppCompatImageView? = itemView.findViewById(R.id.iv_rv_item_thumbnail)
        val selectedMark: AppCompatImageView? = itemView.findViewById(R.id.iv_rv_item_selected_mark)
    }
}
