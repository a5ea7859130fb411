/*
 * Lets the stock DefaultItemAnimator run add, move and remove only for type-3 holders and reports
 * every other holder finished at once.
 */
package app.album.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Only animates items whose view type is 3; all other items end their animation at once.
 */
class ConditionalItemAnimator : DefaultItemAnimator() {

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        var result = false
        // True tells RecyclerView a pending add is queued for runPendingAnimations; super's own
        // result is not used.
        if (holder.itemViewType == 3){
            super.animateAdd(holder)
            result = true
        } else {
            // Reporting finished right away frees the holder, and returning false means nothing
            // was queued.
            dispatchAnimationFinished(holder)
        }
        return result
    }

    override fun animateMove(
        holder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        var result = false
        if (holder.itemViewType == 3){
            // Move passes super's result through, since DefaultItemAnimator returns false and
            // finishes the move itself when the position did not change.
            result = super.animateMove(holder, fromX, fromY, toX, toY)
        } else {
            dispatchAnimationFinished(holder)
        }
        return result
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        var result = false
        if (holder.itemViewType == 3){
            super.animateRemove(holder)
            result = true
        } else {
            dispatchAnimationFinished(holder)
        }
        return result
    }
}
