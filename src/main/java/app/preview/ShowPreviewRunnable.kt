package app.preview

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.widget.ImageView

/** Posted once a face picture is set: fits its thumbnail after the view has been laid out. */
class ShowPreviewRunnable(
    private val activity: NewPreviewActivity,
    private val imageView: ImageView,
    private val position: Int
) : Runnable {
    override fun run() {
        activity.loadThumbnail(imageView, position)
    }
}
