package imagetools

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Key
import com.bumptech.glide.request.RequestListener

/** Loads a picture into Glide's caches ahead of use, so showing it later is instant. */
object ImagePreloader {
    @JvmStatic
    fun preload(
        context: Context,
        url: String?,
        priority: Priority,
        listener: RequestListener<Drawable>?,
        signature: Key?,
    ) {
        if (url.isNullOrEmpty()) return
        var request = Glide.with(context).load(url).priority(priority)
        if (signature != null) request = request.signature(signature)
        if (listener != null) request = request.listener(listener)
        request.preload()
    }
}
