/*
 * Receives a loaded drawable for one photo position, caches it by that position, shows it in the
 * matching face image view and hides the loading animation.
 */
package app.preview

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class PreviewImageTarget(
    private val activity: NewPreviewActivity,
    private val position: Int
) : CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // Caching comes before the view lookup, so the drawable is stored even when no image view
        // exists for this position, in which case the loader stays visible.
        activity.drawableCache.put(position, resource)

        activity.getFaceImageView(position)?.let { imageView ->
            imageView.setImageDrawable(resource)
            imageView.post(ShowPreviewRunnable(activity, imageView, position))

            activity.loadingView?.cancelAnimation()
            activity.loadingView?.visibility = View.GONE
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
