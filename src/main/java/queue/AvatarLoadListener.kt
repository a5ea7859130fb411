/*
 * Glide listener for one avatar slot in the grouped row, switching between the ImageView and its
 * Lottie placeholder once the load ends. Both callbacks return false, so Glide still hands the
 * drawable or the error to its target.
 */
package queue

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.view.isVisible
import app.util.hide
import app.util.showAnimation
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class AvatarLoadListener(
    private val imageView: ImageView,
    private val holder: AvatarQueueAdapter.AvatarViewHolder,
    private val lottieView: LottieAnimationView,
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        // On failure the image is hidden and the placeholder animation stays visible instead.
        holder.apply {
            imageView.isVisible = false
            lottieView.showAnimation()
        }
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        holder.apply {
            // loadAvatar sets the tag to the path before loading and sets it back to null when the
            // slot is emptied, so a late success for a cleared slot keeps it hidden.
            imageView.tag?.let {
                imageView.isVisible = true
                lottieView.hide()
            }
        }
        return false
    }
}
