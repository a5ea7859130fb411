package clickhandlers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.payoff.tick.VideoBottomBarHelper

/**
 * A close tap chosen by kind: kind 1 is the close button of a home bottom bar item ([holder] its
 * view holder, [owner] the bar's VideoBottomBarHelper), which puts that item's slot back to a fresh
 * idle item, so the bar drops it.
 */
class CloseClickHandler(private val kind: Int, private val holder: Any, private val owner: Any) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            1 -> {
                val helper = owner as VideoBottomBarHelper
                val position = (holder as RecyclerView.ViewHolder).bindingAdapterPosition
                // A holder no longer bound to a position (already removed) does nothing.
                val item = helper.adapter.items.getOrNull(position) ?: return
                helper.updateItemByType(view.context, item.itemType, false)
            }
        }
    }
}
