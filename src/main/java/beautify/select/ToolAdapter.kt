/*
 * Shows beautify tools in a RecyclerView, with tool type 2 drawn as a switch row and every other
 * tool as a tile. The list of BeautifyToolState values is replaced by setItems and edited in place
 * by selectByType, setItemChecked and the switch listener, each replacing an entry with a changed
 * copy. Attaching to a RecyclerView adds the SpacingDecoration and sets the view's height from a
 * title height cached in the companion object for all adapters. It also posts a SpacingTask to
 * pick the gap between items. setItems repeats the height and spacing steps, which only take
 * effect while a view is attached.
 */
package beautify.select

import ai.photo.enhancer.photoclear.view.CustomizableSwitch

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import beautify.BeautifyToolState
import beautify.Tool
import beautify.BeautifyRepository
import app.device.setDebouncedClickListener
import fonts.FontResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil

class ToolAdapter(val listener: SelectionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var recyclerView: RecyclerView? = null
    /**
     * Last state written by selectByType or setItemChecked; setItemChecked compares against it to
     * skip repeated calls, and setItems clears it.
     */
    private var selectedItem: BeautifyToolState? = null
    /**
     * SpacingTask reads this list, and the switch listener replaces entries in it directly.
     */
    val items = arrayListOf<BeautifyToolState>()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(context: Context, list: ArrayList<BeautifyToolState>) {
        selectedItem = null
        items.clear()
        items.addAll(list)
        updateHeight(context)
        // ?.post skips the whole call when no view is attached, so recyclerView!! is only
        // evaluated while the property is non-null. Posting moves the spacing work to a later
        // main-thread message instead of running it inside setItems.
        recyclerView?.post(
            SpacingTask(
                kind = 0,
                target = this,
                argument = recyclerView!!
            )
        )
        notifyDataSetChanged()
    }

    /**
     * Marks the first item of the given type selected, and does nothing if no item has that type
     * or it is already selected; listener is not called.
     */
    fun selectByType(type: Int) {
        val index = items.indexOfFirst { it.tool.type == type }.takeIf { it >= 0 } ?: return
        val item = items.getOrNull(index)?.takeIf { !it.isSelected } ?: return
        items[index] = item.copy(isSelected = true).also {
            selectedItem = it
        }
        // Selecting a tile deselects every other selected tile but never the type 2 switch item,
        // while selecting the type 2 item leaves the tiles untouched. E.g. with tile A selected,
        // selecting B copies A as unselected and refreshes both rows.
        if (type != 2) {
            for (i in items.indices) {
                if (i == index) continue
                val it = items[i]
                if (!it.isSelected || it.tool.type == 2) continue
                items[i] =  it.copy(isSelected = false)
                notifyItemChanged(i)
            }
        }
        notifyItemChanged(index)
    }

    /**
     * The selectedItem check skips the scan when the last recorded state already has this type and
     * showPoint. Otherwise an item whose showPoint already matches also returns early.
     */
    fun setItemChecked(type: Int, showPoint: Boolean) {
        selectedItem?.takeIf {
            it.tool.type == type && it.showPoint == showPoint
        }?.let {
            return
        }
        val index = items.indexOfFirst { it.tool.type == type }.takeIf { it >= 0 } ?: return
        val newState = items.getOrNull(index)?.takeIf { it.showPoint != showPoint } ?: return
        // The changed item becomes selectedItem whether or not it is selected.
        items[index] = newState.copy(showPoint = showPoint).also {
            selectedItem = it
        }
        notifyItemChanged(index)
    }

    /**
     * Needs an attached view and at least one item, so a setItems call made before attaching only
     * stores the items, and onAttachedToRecyclerView repeats this step.
     */
    fun updateHeight(context: Context) {
        val rv = recyclerView ?: return
        if (items.isEmpty()) return
        // The title height is measured once, on the calling thread, unless preLoadMaxTextHeight
        // has already filled the shared cache.
        if (!heightCached) {
            heightCalculator.computeItemHeight(context).also {
                cachedTextHeight = it
                heightCached = true
            }
        }
        val basePeak = context.resources.getDimensionPixelSize(2131165515) + cachedTextHeight
        // Height is two dimension resources plus the tallest title and the vertical padding; e.g.
        // with dimensions 40 and 12, title 30 and padding 8 + 8, the height is 98 px.
        val height = context.resources.getDimensionPixelSize(2131165370) + basePeak +
                rv.paddingBottom + rv.paddingTop
        heightCached = true
        // Reassigning the params, rather than only mutating them, makes the view request a new
        // layout.
        rv.layoutParams = rv.layoutParams.also { it.height = height }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Type 2 tools use view type 1 (switch row), and all other tools and out-of-range positions
     * use view type 2 (tile); onCreateViewHolder relies on this mapping.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.getOrNull(position)?.tool?.type == 2) 1 else 2
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // The identity scan keeps the decoration from being added twice when this adapter is
        // attached to the same view again.
        var found = false
        for (i in 0 until recyclerView.itemDecorationCount) {
            if (recyclerView.getItemDecorationAt(i) === spacingDecoration) {
                found = true
                break
            }
        }
        if (!found) {
            recyclerView.addItemDecoration(spacingDecoration)
        }
        updateHeight(recyclerView.context)
        // Spacing needs the measured width, so it is posted rather than computed during attach.
        recyclerView.post(
            SpacingTask(
                kind = 0,
                target = this,
                argument = recyclerView
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ToolItemView) {
            // A new ItemClickListener is built on each bind with the item as it is at this
            // position.
            items.getOrNull(position)?.let { item ->
                holder.bind(item)
                holder.setClickListener(
                    ItemClickListener(this, item)
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 2) {
            ToolViewHolder(LayoutInflater.from(parent.context).inflate(2131558676, parent, false))
        } else {
            SwitchToolViewHolder(LayoutInflater.from(parent.context).inflate(2131558675, parent, false))
        }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Clears the reference only for the view being detached, so detaching from another
        // RecyclerView keeps the current one.
        if (this.recyclerView === recyclerView) {
            this.recyclerView = null
        }
    }

    /**
     * Each adapter has its own decoration, and SpacingTask writes its spacing.
     */
    val spacingDecoration = SpacingDecoration()

    interface SelectionListener {
        fun onToolSelected(tool: beautify.Tool?)

        fun onSwitchToggled(checked: Boolean)
    }

    interface ToolItemView {
        fun bind(item: BeautifyToolState)

        fun setClickListener(listener: ItemClickListener)
    }

    /**
     * Shared by all adapters in the process: once heightCached is true, the measured height is
     * reused and never recomputed.
     */
    companion object {
        val heightCalculator = HeightCalculator()

        private var cachedTextHeight = 0

        private var heightCached = false
    }

    class ToolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ToolItemView {

        private val titleView: TextView = itemView.findViewById(2131364132)
        private val iconView: ImageView = itemView.findViewById(2131362825)
        private val tagView: ImageView = itemView.findViewById(2131362811)
        private val selectedBackground: View = itemView.findViewById(2131362086)
        private val pointView: View = itemView.findViewById(2131364352)

        /**
         * Recycled holders keep old state, so each branch sets tag visibility, colours and
         * selection both ways.
         */
        override fun bind(item: BeautifyToolState) {
            val tool = item.tool
            titleView.setText(tool.titleRes)
            iconView.setImageResource(tool.iconRes)
            tool.tagRes?.let {
                tagView.visibility = View.VISIBLE
                tagView.setImageResource(it)
            } ?: run {
                tagView.visibility = View.GONE
            }
            if (item.isSelected) {
                titleView.setTextColor(itemView.context.getColor(2131100930))
                selectedBackground.isSelected = true
                pointView.isSelected = true
            } else {
                titleView.setTextColor(itemView.context.getColor(2131099992))
                selectedBackground.isSelected = false
                pointView.isSelected = false
            }
            // INVISIBLE rather than GONE keeps the point's space, so the item's layout stays the
            // same when the point toggles.
            pointView.visibility = if (item.showPoint) View.VISIBLE else View.INVISIBLE
        }

        override fun setClickListener(listener: ItemClickListener) {
            // The forwarder reports this holder's itemView to listener, not the view passed to the
            // click.
            itemView.setDebouncedClickListener(listener = ClickForwarder(listener, this))
        }
    }

    inner class SwitchToolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ToolItemView {

        private val titleView: TextView = itemView.findViewById(2131363687)
        private val switchView: CustomizableSwitch = itemView.findViewById(2131363591)

        /**
         * Registered once per holder, and the listener works on the adapter's list rather than on
         * the bound item.
         */
        init {
            val listener = SwitchChangeListener(this@ToolAdapter)
            switchView.setOnCheckedChangeListener(listener)
        }

        inner class SwitchChangeListener(private val adapter: ToolAdapter) : CustomizableSwitch.CheckedChangeListener {

            override fun onCheckedChanged(checked: Boolean) {
                val items = adapter.items
                // Returns when the stored selection already equals checked, so a state the list
                // already holds is not reported to listener again.
                val index = items.indexOfFirst { it.tool.type == 2 }.takeIf { it >= 0 } ?: return
                val item = items[index].takeIf { it.isSelected != checked } ?: return
                // The list is updated without notifyItemChanged because the switch already shows
                // the new state.
                items[index] = item.copy(isSelected = checked)
                adapter.listener.onSwitchToggled(checked)
            }
        }

        override fun bind(item: BeautifyToolState) {
            val tool = item.tool
            titleView.setText(tool.titleRes)
            switchView.setChecked(item.isSelected, false, false)
        }

        /**
         * The switch row takes input through its switch, so no item click listener is set.
         */
        override fun setClickListener(listener: ItemClickListener) = Unit
    }

    inner class SpacingDecoration : RecyclerView.ItemDecoration() {

        var spacing: Int = 0

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every item except the last gets the gap on its right; e.g. with five items,
            // positions 0 to 3 get spacing and position 4 gets 0. A view without an adapter
            // position (-1) also gets 0.
            val pos = parent.getChildAdapterPosition(view)
            val last = items.size - 1
            outRect.right = if (pos in 0 until last) spacing else 0
        }
    }

    class HeightCalculator {

        /**
         * Returns the tallest height among the titles of the tools from BeautifyRepository, laid
         * out at the tile width so that a wrapping title counts all its lines. Any exception is
         * logged, and the maximum reached so far is kept.
         */
        fun computeItemHeight(context: Context): Int {
            var maxHeight = 0
            try {
                val tools = lazy { BeautifyRepository().getTools(false) }
                lazy { BeautifyRepository().getSkins(false) }
                lazy { BeautifyRepository().getOptions(false) }
                @Suppress("UNCHECKED_CAST")
                for (tool in tools.value as List<Tool>) {
                    val text = context.getString(tool.titleRes)
                    val height = measureTextHeight(context, text)
                    if (height > maxHeight) {
                        maxHeight = height
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                LogUtil.logError("btsaerr", e)
            }
            // Nothing measured: use the default text height.
            return if (maxHeight == 0) context.resources.getDimensionPixelSize(2131165371) else maxHeight
        }

        private fun measureTextHeight(context: Context, text: String): Int {
            val textPaint = TextPaint().apply {
                typeface = FontResources.getFont(context, 2131296260)
                textSize = context.resources.getDimensionPixelSize(2131165278).toFloat()
            }
            val width = context.resources.getDimensionPixelSize(2131165279)
            // An extra spacing of 0 with a multiplier of 1 makes the height just the font's lines
            // at this width.
            return StaticLayout.Builder.obtain(text, 0, text.length, textPaint, width).setLineSpacing(
                    0f,
                    1f
                )
                .setEllipsize(TextUtils.TruncateAt.END).build().height
        }

        /**
         * Suspends while measuring on Dispatchers.Default, then stores the result in the shared
         * cache so the next updateHeight skips measuring; it does nothing once the cache is
         * filled.
         */
        suspend fun preLoadMaxTextHeight(context: Context) {
            if (!heightCached) {
                val computed = withContext(Dispatchers.Default) {
                    heightCalculator.computeItemHeight(context)
                }
                cachedTextHeight = computed
                heightCached = true
            }
        }
    }

}
