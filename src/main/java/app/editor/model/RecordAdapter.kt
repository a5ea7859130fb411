/*
 * Shows purchase cards in a RecyclerView, filling price, period, credits and label texts from a
 * fixed list and shrinking the price and period text to the card's width. One itemWidth value is
 * shared by every holder: onCreateViewHolder seeds it from the parent, each holder's layout
 * listener refreshes it, and fitText falls back to it when no view width is known. Fitting runs at
 * bind time and again on each layout change, so a card bound before measurement is refitted once
 * it has a size.
 */
package app.editor.model

import ai.photo.enhancer.photoclear.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.text2.SpanUtils
import app.text2.TextViewUtils
import app.ui.DoubleRingDrawable

class RecordAdapter(
    private val items: List<CardItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Last known width in pixels, shared by all holders; 0 until some width has been seen.
     */
    private var itemWidth: Int = 0

    class RecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: View = itemView.findViewById(R.id.container)
        val titleText: AppCompatTextView = itemView.findViewById(R.id.title_text)
        val detailText: AppCompatTextView = itemView.findViewById(R.id.detail_text)
        val subText: AppCompatTextView = itemView.findViewById(R.id.sub_text)
        val countText: AppCompatTextView = itemView.findViewById(R.id.count_text)
        val statusText: AppCompatTextView = itemView.findViewById(R.id.status_text)
        val labelText: AppCompatTextView = itemView.findViewById(R.id.label_text)
        val extraText: AppCompatTextView = itemView.findViewById(R.id.extra_text)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Before the first measure pass measuredWidth is 0, so the laid-out width is tried
        // instead; both can still be 0 here.
        val width = if (parent.measuredWidth > 0) parent.measuredWidth else parent.width
        itemWidth = width
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_record_card, parent, false)
        val holder = RecordHolder(view)
        // Each card gets its own drawable instance as its background.
        holder.container.background = DoubleRingDrawable(parent.context)
        // On each layout change the parent's width wins, and the card's own right minus left is
        // used only when the parent reports 0, e.g. parent 0 and a card spanning 40..1040 gives
        // 1000. A result of 0 leaves the shared width and the text size untouched.
        view.addOnLayoutChangeListener { _, left, _, right, _, _, _, _, _ ->
            val width = if (parent.measuredWidth > 0) parent.measuredWidth else parent.width
            val itemWidth = if (width > 0) width else right - left
            itemWidth.takeIf { layoutWidth -> layoutWidth > 0 }?.let {
                this.itemWidth = it
                fitText(holder)
            }
        }
        return holder
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position outside the list returns early, so the holder keeps whatever it showed
        // before.
        val item = items.getOrNull(position) ?: return
        holder as RecordHolder
        holder.titleText.text = item.price
        holder.detailText.visibility = if (item.isThreeDayTrial) View.VISIBLE else View.GONE
        holder.detailText.text = item.periodText
        // Runs after the price and period texts are set, because the fit measures those strings.
        fitText(holder)
        holder.subText.text = item.creditsExplanation

        val context = holder.itemView.context
        val credits = item.creditsPerPeriod.toString()
        val countTextValue = when (item.type) {
            1 ->
                context.getString(R.string.record_count_text, credits)

            else -> context.getString(R.string.record_count_text, credits)
        }
        holder.countText.text = SpanUtils.applyBoldTypeface(R.font.bold_font, countTextValue, context)
        // Type 1 selects the first status string; every other type value, including unknown ones,
        // selects the second.
        val statusValue = context.getString(
            if (item.type == 1) {
                R.string.record_status_text
            } else {
                R.string.record_status_text_2
            }
        )
        holder.statusText.text = SpanUtils.applyBoldTypeface(R.font.bold_font, statusValue, context)
        holder.labelText.text = SpanUtils.applyBoldTypeface(
            R.font.bold_font,
            context.getString(R.string.purchased_label),
            context
        )
        holder.extraText.text = SpanUtils.applyBoldTypeface(
            R.font.bold_font,
            context.getString(R.string.removes_ads),
            context
        )
    }

    // Shrinks the price and period texts so they fit into the card's inner width.
    private fun fitText(holder: RecordHolder) {
        val titleText = holder.titleText
        // Takes the first positive width among the container's laid-out width, its measured width,
        // its parent's width and the shared itemWidth, then subtracts horizontal padding. Example:
        // container not yet measured, parent 1080, padding 24 on each side gives 1032. An
        // exception, or a result of 0 or less, yields 0.
        val availableWidth = itemWidth.let { width ->
            runCatching {
                val parentView = holder.container.parent as? View
                val parentWidth = parentView?.let {
                    if (it.width > 0) it.width else it.measuredWidth
                } ?: 0
                val containerWidth = when {
                    holder.container.width > 0 -> holder.container.width
                    holder.container.measuredWidth > 0 -> holder.container.measuredWidth
                    parentWidth > 0 -> parentWidth
                    width > 0 -> width
                    else -> 0
                }
                (containerWidth - holder.container.paddingStart - holder.container.paddingEnd)
                    .takeIf { it > 0 } ?: 0
            }.getOrDefault(0)
        }

        TextViewUtils.adjustTextSizeToFitWidth(
            textView = titleText,
            desiredWidthPx = availableWidth,
            baseSizeSp = R.dimen.record_price_text_size,
            minSizeSp = R.dimen.record_price_text_size_min,
            detailTextView = holder.detailText,
            detailBaseSizeSp = R.dimen.record_period_text_size
        )
    }
}
