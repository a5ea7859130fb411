package app.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.signature.ObjectKey

/** Receiver form of [loadUrlWithSignature]: a null signature keeps Glide's own cache key. */
fun ImageView?.loadUrlWithSignature(
    url: String?,
    signature: Any? = null,
    errorRes: Int? = null,
    listener: RequestListener<Drawable>? = null,
) {
    url ?: return
    val imageView = this ?: return
    if (!imageView.context.isContextAlive()) return
    val request = Glide.with(imageView).`as`(Drawable::class.java).load(url)
    (if (signature != null) request.signature(ObjectKey(signature)) else request)
        .let { req -> errorRes?.let { req.error(it) } ?: req }
        .let { req -> listener?.let { req.listener(it) } ?: req }
        .into(imageView)
}

/** The five-argument form called without a receiver. */
fun setRectByDirection(rect: android.graphics.Rect, isRtl: Boolean, inOldLeft: Int, inOldTop: Int, inOldRight: Int) =
    rect.setRectByDirection(isRtl, inOldLeft, inOldTop, inOldRight)
