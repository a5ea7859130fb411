package app.iap2

import ai.photo.enhancer.photoclear.RPhotoCompareView
import photo.tile.TileListener
import ui.compare.ImageCompareView

/**
 * Tile listener of the right image loading for a swap: marks it ready and swaps the pair in once
 * the left one is ready too; with no swap pending it only redraws.
 */
class CompareViewCallbackRight(private val view: RPhotoCompareView) : TileListener {
    override fun onTileLoaded() {
        if (view.rightTileSource != null) {
            view.rightTileReady = true
            if (view.tileReady) {
                ImageCompareView.commitPendingImages(view)
            }
        } else {
            view.invalidate()
        }
    }
}
