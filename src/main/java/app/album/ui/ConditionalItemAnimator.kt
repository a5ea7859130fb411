package app.album.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.i_2

/**
 * Only animates items whose view type is 3; all other items end their animation at once.
 */
class ConditionalItemAnimator : i_2() {

    /**
     * For other types h is called straight away and false is returned, so no animation is
     * scheduled for them.
     */
    override fun m(holder: RecyclerView.E_2): Boolean {
        var result = false
        if (holder.itemViewType == 3){
            super.m(holder)
            result = true
        } else {
            h(holder)
        }
        return result
    }

    override fun o(
        holder: RecyclerView.E_2,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        var result = false
        if (holder.itemViewType == 3){
            // Moves return the base result for type 3; other types end at once and return false.
            result = super.o(holder, fromX, fromY, toX, toY)
        } else {
            h(holder)
        }
        return result
    }

    /**
     * The same rule as m: only type 3 is animated and reports true.
     */
    override fun p(holder: RecyclerView.E_2): Boolean {
        var result = false
        if (holder.itemViewType == 3){
            super.p(holder)
            result = true
        } else {
            h(holder)
        }
        return result
    }
}
