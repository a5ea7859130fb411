package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import app.media2.ScrollHelper
import app.photo.crop.CropRatioAdapter
import cropmodel.AspectRatio

/** A crop shape picked in the result editor's ratio row: the editor takes it and the row centres it. */
class CropRatioClick(private val activity: ResultEditActivity) : CropRatioAdapter.Listener {
    override fun onCropRatio(aspectRatio: AspectRatio, position: Int, count: Int) {
        activity.editor.setAspectRatio(aspectRatio)
        activity.setUndoEnabled(true, false)
        ScrollHelper.scrollToItemCentered(activity.cropRatioRecycler ?: return, position, count)
    }
}
