/*
 * Click handler for a face photo card. Once the card's image has loaded, it logs the click and
 * toggles the photo in the view model's selected faces.
 */
package app.ui.misc

import app.photo.PhotoUiModel as AlbumItem
import app.analytics.EventLogger
import core.LogTarget

class FaceCardClickListener(
    val adapter: PhotoSelectAdapter,
    val item: AlbumItem,
    val uiModel: PhotoSelectAdapter.PhotoViewHolder
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Clicks made before the image has loaded are ignored and still return Unit.
        val enabled = uiModel.imageLoaded
        val activity = adapter.activity
        val photoModel = item.photoModel
        if (enabled) {
            EventLogger.log("avatar", "a_avatar_img_click", LogTarget.DEFAULT)
            val viewModel = activity.viewModel
            // Faces are matched by mediaId as a string. A null selected list gives a null index,
            // which is treated like not found, so the photo is selected.
            val index = viewModel.selectedFaces.value?.indexOfFirst {
                it.id == photoModel.model.mediaId.toString()
            }
            // Toggle: unselect a face that is already picked, otherwise select it
            if (index != null && index >= 0) {
                viewModel.unselectPhoto(photoModel.model.mediaId.toString())
            } else {
                viewModel.selectPhoto(photoModel, viewModel.faceInfo.value)
            }
        }
        return Unit
    }
}
