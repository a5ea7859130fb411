package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import app.media2.ScrollHelper
import app.photo.crop.CropRatioAdapter
import cropmodel.AspectRatio

/**
 * Holds a strong reference to the activity for as long as this object lives.
 */
class ActivityRef(
    val activity: PhotoEditActivity
) : CropRatioAdapter.Listener {
    /** A crop shape picked in the photo editor's ratio row: the editor takes it and the row centres it. */
    override fun onCropRatio(aspectRatio: AspectRatio, position: Int, count: Int) {
        activity.photoEditor.setAspectRatio(aspectRatio)
        // If the crop list view is null, the ratio is still applied but no scroll happens.
        ScrollHelper.scrollToItemCentered(activity.cropRecycler ?: return, position, count)
    }
}
