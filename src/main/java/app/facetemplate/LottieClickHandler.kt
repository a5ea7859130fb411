package app.facetemplate

import android.view.View
import app.home.HomeAllFilterVerticalCellEntity

/**
 * A tap on an animated filter card: the filter list applies the style only once the card's
 * animation has loaded; before that it is only selected without the purchase check.
 */
class LottieClickHandler(
    private val adapter: ItemAdapter,
    private val cell: HomeAllFilterVerticalCellEntity,
    private val holder: AnimatedCardHolder
) : (View) -> Unit {
    override fun invoke(view: View) {
        val activity = adapter.activity ?: return
        activity.onStyleSelected(cell.styleId, cell.data, holder.showView.composition != null)
    }
}
