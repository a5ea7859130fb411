/*
 * Runs posted work chosen by kind, where kind 0 picks the gap between tool items in a
 * RecyclerView. It reads the adapter's items and the view's inner width, and keeps a default gap
 * when everything fits. Otherwise it searches a min-to-max range for the gap that cuts the first
 * overflowing item nearest its middle. If fewer than 3.5 items after the first would then show, it
 * tries a gap that fits exactly 3.5 unit-width items. The result goes into the adapter's
 * SpacingDecoration, and any other kind forwards target and argument to d8_2.a.
 */
package beautify.select

import androidx.recyclerview.widget.RecyclerView

import com.applovin.impl.d8_2

import java.lang.ref.WeakReference

import kotlin.math.abs

/**
 * kind selects the branch, and target and argument are cast to what that branch expects, so a
 * mismatched pair makes run throw ClassCastException.
 */
class SpacingTask(
    private val kind: Int,
    private val target: Any,
    private val argument: Any
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val adapter = target as ToolAdapter
                val items = adapter.items
                if (!items.isNotEmpty()) return
                val recyclerView = argument as RecyclerView
                val availableWidth = recyclerView.width - recyclerView.paddingStart - recyclerView.paddingEnd
                // Width is 0 until the RecyclerView has been laid out, and then nothing is
                // computed and the current spacing stays.
                if (availableWidth <= 0) return
                val resources = recyclerView.context.resources
                val sampleWidth = resources.getDimensionPixelSize(2131165534)
                val unitItemWidth = resources.getDimensionPixelSize(2131165279)
                // Items of tool type 2 are measured with sampleWidth and every other item with
                // unitItemWidth.
                val itemWidths = items.map { if (it.tool.type == 2) sampleWidth else unitItemWidth }
                val lastIndex = itemWidths.size - 1
                // With a single item there is no gap to size.
                if (lastIndex <= 0) return
                var chosenSpacing = resources.getDimensionPixelSize(2131165309)
                val minSpacing = resources.getDimensionPixelSize(2131165432)
                val maxSpacing = resources.getDimensionPixelSize(2131165321)
                // Width of all items with the default gap between each pair; e.g. five 60 px items
                // with a 10 px gap need 5*60 + 4*10 = 340 px.
                val naturalWidth = itemWidths.sum() + lastIndex * chosenSpacing
                if (naturalWidth > availableWidth) {
                    // Stays at minSpacing if the range is empty or no spacing in it makes an item
                    // overflow.
                    var bestScrollOffset = minSpacing
                    if (minSpacing <= maxSpacing) {
                        var bestScore = Int.MAX_VALUE
                        // Prefer the spacing that cuts the first overflowing item closest to its middle.
                        for (spacing in minSpacing..maxSpacing) {
                            // The fold walks left to right: the first value is the running x
                            // offset until an item crosses availableWidth, then becomes that
                            // item's visible width, while the second value takes the item's full
                            // width and freezes the result. E.g. width 300, items of 60, spacing
                            // 10: offsets 70, 140, 210, 280, then 280 + 60 = 340 > 300 gives (20,
                            // 60), scored |20 - 30| = 10.
                            val (firstPartialWidth, firstFullWidth) = itemWidths.fold(Pair(0, 0)) { (offset, stop), w ->
                                if (stop != 0) Pair(offset, stop)
                                else {
                                    val newOffset = offset + w
                                    if (newOffset > availableWidth) Pair(availableWidth - offset, w)
                                    else Pair(newOffset + spacing, 0)
                                }
                            }
                            // A zero second value means every item fit at this spacing, so that
                            // spacing is not scored.
                            if (firstFullWidth != 0) {
                                val score = abs(firstPartialWidth - firstFullWidth / 2)
                                if (score < bestScore) {
                                    bestScrollOffset = spacing
                                    bestScore = score
                                }
                            }
                        }
                    }
                    // Count how many items after the first one are visible, partial items as fractions.
                    var visibleUnits = 0f
                    var xOffset = 0
                    for (i in itemWidths.indices) {
                        val itemWidth = itemWidths[i]
                        val xStart = xOffset
                        val xEnd = xOffset + itemWidth
                        val ratio = when {
                            xStart >= availableWidth -> 0f
                            xEnd <= availableWidth -> 1f
                            else -> (availableWidth - xStart) / itemWidth.toFloat()
                        }
                        if (i >= 1) visibleUnits += ratio
                        // The count uses the scored spacing as the gap, not the default one.
                        xOffset = xEnd + bestScrollOffset
                    }
                    if (visibleUnits < 3.5f) {
                        // Solves for the gap that shows the first item plus 3.5 unit-width items
                        // across four gaps. With width 300, first item 60 and unit 60, it gives
                        // (300 - 60 - 210) / 4 = 7.5, truncated to 7. In the trace above the count
                        // is 1 + 1 + 1 + 20/60 ≈ 3.33, so this path is taken.
                        val fallbackSpacing = ((availableWidth - itemWidths[0] - unitItemWidth * 3.5f) / 4).toInt()
                        // A fallback outside the allowed range is dropped in favour of the scored
                        // spacing.
                        chosenSpacing = if (minSpacing <= fallbackSpacing && fallbackSpacing <= maxSpacing) fallbackSpacing else bestScrollOffset
                    } else chosenSpacing = bestScrollOffset
                }
                val decoration = adapter.spacingDecoration
                // Invalidating only on a change avoids an extra decoration pass and relayout when
                // the gap is unchanged.
                if (decoration.spacing != chosenSpacing) {
                    decoration.spacing = chosenSpacing
                    recyclerView.invalidateItemDecorations()
                }
            }
            else -> d8_2.a(target as d8_2, argument as WeakReference<*>)
        }
    }
}
