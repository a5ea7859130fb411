package preview

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.graphics.Bitmap

/** Shows each face cut from the preview's photos in that photo's face thumbnail. */
class FaceCropCallback(private val activity: NewPreviewActivity) : (Int, Bitmap) -> Unit {
    override fun invoke(index: Int, bitmap: Bitmap) {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.getFaceImageView(index)?.setImageBitmap(bitmap)
    }
}
