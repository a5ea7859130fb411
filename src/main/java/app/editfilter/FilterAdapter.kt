/*
 * Inflates the filter rows and draws which row is selected; all binding and applying stays with
 * EditFilterAdapter, and the row holder changes only the card outline when its selected state
 * changes.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import editor.action.EditorCore
import com.google.android.material.card.MaterialCardView

/**
 * The editor's lookup-filter strip: EditFilterAdapter's binding and throttled apply logic with the
 * plain filter row (list_edit_filter), the selected row outlined in the primary colour.
 */
class FilterAdapter(
    activity: AppCompatActivity,
    items: ArrayList<FilterWrapper>,
    photoEditor: EditorCore?,
    listener: Listener
) : EditFilterAdapter(activity, items, photoEditor, listener) {

    /**
     * Every view type gets the same row. Passing parent with attachToRoot false gives the row
     * layout params from the RecyclerView, which attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.list_edit_filter, parent, false)
        return FilterRowHolder(view)
    }

    class FilterRowHolder(itemView: View) : FilterViewHolder(itemView) {
        /**
         * Null when the layout has no card, and then selection shows nothing.
         */
        private val card: MaterialCardView? = itemView.findViewById(R.id.card)

        override fun setSelectedState(isSelected: Boolean) {
            val card = card ?: return
            // Unselecting only zeroes the stroke width. The primary colour set here stays, but it
            // is not drawn at width 0.
            if (isSelected) {
                card.strokeWidth = itemView.context.resources.getDimensionPixelSize(R.dimen.dimen_2)
                card.strokeColor = ContextCompat.getColor(itemView.context, R.color.colorPrimary)
            } else {
                card.strokeWidth = 0
            }
        }
    }
}
