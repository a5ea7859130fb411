/*
 * Glide listener that shows the preview image and triggers processing once both the preview and
 * the page are ready.
 */
package app.process2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Shows the loaded preview and starts processing once the page is ready as well.
 */
class ImageLoadListener(private val activity: NewProcessActivity) : RequestListener<Drawable> {
    /**
     * Returning false lets Glide continue its normal failure handling. Processing is not started
     * on failure.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean = false

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        activity.previewLayout.value?.visibility = View.VISIBLE
        activity.previewImage.value?.setImageDrawable(resource)
        activity.isPreviewLoaded = true
        // The flag is set before startProcess, so a repeated ready callback cannot start
        // processing twice.
        if (activity.isPageReady && !activity.hasStartedProcess) {
            activity.hasStartedProcess = true
            activity.startProcess()
        }
        // Returning true tells Glide the resource has been handled, so it does not set it on the
        // target again.
        return true
    }
}
