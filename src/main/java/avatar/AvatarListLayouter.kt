/*
 * Picks the width of each photo item from the measured list width, then starts the text-view
 * placement in the dialog's container with that width.
 */
package avatar

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.actions.ResultActionHandler

class AvatarListLayouter(
    private val recyclerView: RecyclerView,
    private val spacing: Int,
    private val container: FrameLayout?,
    private val dialog: AvatarDetectDialog
) : Runnable
{
    override fun run()
    {
        val res = recyclerView.context.resources
        val defaultWidth = res.getDimensionPixelSize(2131165312)
        val containerWidth = recyclerView.width - recyclerView.paddingStart

        var childWidth = defaultWidth
        val minWidth = res.getDimensionPixelSize(2131165433)
        var reserved = defaultWidth - minWidth
        val lowerBound = minWidth / defaultWidth.toFloat()
        val upperBound = reserved / defaultWidth.toFloat()

        // A zero width, or a width too narrow for one item, keeps the default width.
        if (containerWidth > 0)
        {
            // Resize the items depending on how much of a further item is left over in the row
            val divSpace = containerWidth + spacing
            val caseWidth = spacing + defaultWidth
            // Adding one spacing to the width and one to each item lets count items fit with count
            // - 1 gaps between them.
            val widthRatio = divSpace / caseWidth.toFloat()
            var count = widthRatio.toInt()

            // Fraction of one more item that would fit. With default 100, minimum 40 and spacing
            // 10: width 330 gives 3.09, below 0.4, so reserved is 40 and items become (330 - 40 -
            // 20) / 3 = 90; width 400 gives 3.73, above 0.6, so count is 4 and items are (400 - 60
            // - 30) / 4 = 77; width 380 gives 3.55 and keeps 100.
            val leftOver = widthRatio - count
            if (count > 0)
            {
                var resize = true
                if (leftOver < lowerBound)
                {
                    reserved = minWidth
                }
                else if (leftOver > upperBound)
                {
                    count++
                }
                else
                {
                    resize = false
                }
                if (resize)
                {
                    val newWidth = (containerWidth - reserved - (count - 1) * spacing) / count
                    childWidth = newWidth.coerceAtLeast(minWidth)
                }
            }
        }

        // Without a container nothing further happens and no adapter is installed from here.
        container?.let {
            val minTextSize = res.getDimensionPixelSize(2131165559).toFloat()
            dialog.minTextSize = minTextSize
            dialog.addAvatarView(
                container,
                childWidth,
                dialog.dataList.asSequence().map(ResultActionHandler(recyclerView, 1)).distinct().toList(),
                0,
                ApplyAdapterAction(recyclerView, childWidth, dialog),
            )
        }
    }
}
