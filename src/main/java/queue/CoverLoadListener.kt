/*
 * Glide listener for the queue row's cover. On success it hides the row's Lottie placeholder and
 * shows the bg1/bg2 backgrounds that bind hid before loading.
 */
package queue

import android.graphics.drawable.Drawable
import androidx.core.view.isVisible
import app.util.hide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class CoverLoadListener(
    private val holder: AvatarQueueAdapter.QueueViewHolder,
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        // On failure nothing changes, so the placeholder keeps playing and the backgrounds stay
        // hidden.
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
            bg1.isVisible = true
            bg2.isVisible = true
            avatarPlaceholder.hide()
        }
        return false
    }
}
