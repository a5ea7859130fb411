/*
 * Decides whether picking a stencil item selects it or shows a cover error. Items that resolve to
 * STYLE are always selected. Other items are selected unless the current filter item reports no
 * face.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.model2.FilterStencilData
import log.Logger
import app.stencil.FilterOptions as ItemState
import app.bitmap.util.ItemStateResolver

class ResultDisplayAction(
    private val item: FilterStencilData,
    private val activity: FilterResultActivity,
    private val position: Int,
    private val source: String,
    private val flag: Boolean
) : () -> Unit {

    override fun invoke() {
        val state = ItemStateResolver.resolve(item.coverId)

        if (state == ItemState.STYLE) {
            activity.selectStencil(position, source, item, flag)
            return
        }

        val face = activity.currentFilterItem?.hasFace
        Logger.logFilterResult("has face : ", face.toString())
        // Only an explicit false blocks selection; a null hasFace, for example when
        // currentFilterItem is null, still selects the stencil.
        if (face == false) {
            activity.showCoverErrorDialog(item.coverId)
        } else {
            activity.selectStencil(position, source, item, flag)
        }
    }
}
