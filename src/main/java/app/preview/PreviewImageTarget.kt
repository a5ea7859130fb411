package app.preview

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.graphics.drawable.Drawable
import android.view.View

class PreviewImageTarget(
    private val activity: NewPreviewActivity,
    private val position: Int
) : J7.c_2<Drawable>() {

    override fun b(resource: Drawable) {
        activity.drawableCache.put(position, resource)

        activity.findImageView(position)?.let { imageView ->
            imageView.setImageDrawable(resource)
            imageView.post(ShowPreviewRunnable(activity, imageView, position))

            activity.loadingView?.e()
            activity.loadingView?.visibility = View.GONE
        }
    }

    override fun f(placeholder: Drawable?) {

    }
}
