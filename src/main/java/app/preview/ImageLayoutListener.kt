package app.preview

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import kotlin.jvm.internal.Ref

/**
 * Notifies the activity whenever the measured size of an image view changes.
 *
 * The [sizeHolder] ref holds the previously-seen `(width, height)` pair; on every
 * callback the current size is compared with the cached one. If it differs, the
 * cache is updated and [NewPreviewActivity.onImageSizeChanged] is called with the image index.
 */
internal class ImageLayoutListener(
    private val sizeHolder: Ref.ObjectRef<Array<Int>?>,
    private val imageView: androidx.appcompat.widget.AppCompatImageView,
    private val activity: NewPreviewActivity,
    private val index: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val layout = sizeHolder.element
        // Skips repeated layout passes with an unchanged size, so the activity is notified only on
        // a real change.
        if (layout != null && layout[0] == imageView.width && layout[1] == imageView.height) {
            return
        }
        // A fresh array is stored so later comparisons use the size from this pass.
        sizeHolder.element = arrayOf(imageView.width, imageView.height)
        activity.loadThumbnail(imageView, index)
    }
}
