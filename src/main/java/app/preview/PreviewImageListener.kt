/*
 * Reacts to the image view's load callbacks: hides the loading animation once an image shows, and
 * on failure swaps to the fallback preview view and reloads the current photo into it in the
 * background.
 */
package app.preview

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.view.View
import androidx.appcompat.widget.image.SuperImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreviewImageListener(private val activity: NewPreviewActivity) : SuperImageView.g_2 {

    override fun onImageShown() {
        activity.loadingView?.cancelAnimation()
        activity.loadingView?.visibility = View.GONE
    }

    override fun onImageLoadFailed(e: Exception) {
        val amount = activity.photoPaths
        if (amount == null || amount.isEmpty()) {
            return
        }
        val fragment = activity.previewImage.value
        fragment?.visibility = View.VISIBLE
        activity.currentImageView?.visibility = View.GONE
        // Returns without reloading if the fallback view could not be obtained.
        val stub = activity.previewImage.value ?: return
        activity.launch(Dispatchers.IO) {
            LoadImageCoroutine(
                activity = activity,
                imageView = stub
            )()
        }

    }
}
