/*
 * Turns a Glide image request into a wake-up for a suspended coroutine: failure and success both
 * resume the stored continuation with Unit, so the waiting code goes on either way.
 */
package app.adapter

import android.graphics.drawable.Drawable
import app.coroutines.resumeSafely
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.CancellableContinuation

class ImageLoadListener(val continuation: CancellableContinuation<Unit>) : RequestListener<Drawable> {

    override fun onLoadFailed(error: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        continuation.resumeSafely(Unit)
        // Returning false lets Glide go on with its default handling of the target, as it does on
        // success.
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        continuation.resumeSafely(Unit)
        return false
    }
}
