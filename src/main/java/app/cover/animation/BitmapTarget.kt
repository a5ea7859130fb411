/*
 * Adapts a Glide bitmap load, requested at 512 by 512 pixels, to a callback that receives the
 * ready bitmap; load failures do nothing.
 */
package app.cover.animation

import ai.photo.enhancer.photoclear.brarelor.widght.coveranim.TemplateCoverAnimView
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BitmapTarget(callback: (Bitmap) -> Unit, view: TemplateCoverAnimView) : CustomTarget<Bitmap>(512, 512) {
    private val callback = callback
    private val view = view
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback.invoke(resource)
    }

    /**
     * Resets both bitmap slots and both ready flags together and removes the drawable, so no image
     * stays shown or marked ready after Glide clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        view.firstBitmap = null
        view.secondBitmap = null
        view.firstReady = false
        view.secondReady = false
        view.setImageDrawable(null)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
    }
}
