/*
 * Lets a Glide image request report back to whoever started it, with kind selecting the reaction.
 * For kind 0 the host is read as a Lottie loading view: it is hidden when the image arrives, and
 * Glide still places the image on its target. For any other kind the drawable is handed to
 * NewProcessActivity.showOriginPhoto and the load is marked as handled. Both kinds return false on
 * failure, so Glide's own failure handling runs.
 */
package app.facetemplate

import android.graphics.drawable.Drawable
import android.view.KeyEvent
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.util.hideAnimation
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(
    private val host: KeyEvent.Callback?,
    val kind: Int
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        return when (kind) {
            0 -> {
                false
            }
            else -> {
                false
            }
        }
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        return when (kind) {
            0 -> {
                (host as LottieAnimationView?)?.hideAnimation()
                false
            }
            else -> {
                // For any kind other than 0, the host must be a NewProcessActivity or this cast
                // throws; returning true stops Glide from also setting the drawable on the target.
                NewProcessActivity.showOriginPhoto(host as NewProcessActivity, resource)
                true
            }
        }
    }
}
