/*
 * Finds the largest text size at which every tool's name fits its allowed line count within a
 * fixed width. It steps down 1 px at a time from a starting dimension to a minimum one, using the
 * paint and line settings of an off-screen inflated text view. The chosen size is published in
 * TextFitUtil.fittedTextSize, and then the view holder is asked to update its items.
 */
package app.helper

import ai.photo.enhancer.photoclear.R
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.home.AiToolsAdapter.ItemUpdateTask
import app.home.AiToolsEntity
import app.request.StringDecoder
import log.LogUtil

fun measureText(activity: FragmentActivity, viewHolder: ItemUpdateTask, itemList: ArrayList<AiToolsEntity>, startTime: Long) {
    val rootView =
        LayoutInflater.from(activity).inflate(R.layout.item_ai_tools_text_measure, null)
    // The inflated layout is never attached. Only its TextView's paint and layout settings are
    // read, to match how the real items are laid out.
    rootView.visibility = View.INVISIBLE
    val textView = rootView.findViewById<AppCompatTextView>(R.id.tv_desc1)

    val availableWidth =
        activity.resources.getDimensionPixelSize(R.dimen.text_size_measure).toFloat()
    val minTextSize = activity.resources.getDimensionPixelSize(2131165607).toFloat()
    var fitTextSize = minTextSize
    var testTextSize = activity.resources.getDimensionPixelSize(2131165557).toFloat()

    try {
        // shrink the text size by 1px until every item fits
        val context = textView.context
        // A copy of the view's paint, so that changing its textSize during the search leaves the
        // TextView itself unchanged.
        val baseTextPaint = TextPaint(textView.paint)

        // Example: with a start of 14 px and a minimum of 12 px, if one name overflows at 14 but
        // all fit at 13, fitTextSize becomes 13. If none fit even at 12, testTextSize drops to 11,
        // the loop ends, and fitTextSize keeps the minimum.
        textSizeLoop@ while (testTextSize >= minTextSize) {
            baseTextPaint.textSize = testTextSize

            for (subItem in itemList) {
                val nameString = context.getString(subItem.nameRes)
                if (!TextFitUtil.fitsInLayout(
                        textView,
                        nameString,
                        baseTextPaint,
                        availableWidth.toInt(),
                        context.resources.getInteger(subItem.maxLine)
                    )
                ) {
                    testTextSize -= 1f
                    // try again with smaller size
                    continue@textSizeLoop
                }
            }

            // all items fit at this size so accept it
            fitTextSize = testTextSize
            break
        }
    } catch (e: Throwable) {
        // Any failure keeps the value fitTextSize held at that moment, which is at least the
        // minimum size, and is only logged.
        LogUtil.logError(StringDecoder.decode("KGIydHM=", "f6mlcvIn"), e)
    }


    // Written to the shared object even after a failed measurement, replacing any earlier value.
    TextFitUtil.fittedTextSize = fitTextSize
    if (!fitTextSize.isNaN()) {
        viewHolder.updateItems()
    }
}
