package app.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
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

/** Receiver form of [loadImage]. */
fun ImageView?.loadImage(
    source: Any?,
    placeholder: Int? = null,
    error: Int? = null,
    transformations: Array<Transformation<Bitmap>>? = null,
    listener: RequestListener<Drawable>? = null,
) = app.util.loadImage(this, source, placeholder, error, transformations, listener)

/**
 * Loads [source] with no placeholder: [error] shows when the load fails, [fallback] when [source]
 * is null (a null source still clears the view's old image).
 */
fun ImageView?.loadImageWithoutPlaceholder(
    source: Any?,
    error: Int?,
    fallback: Int?,
    transformations: Array<Transformation<Bitmap>>?,
    listener: RequestListener<Drawable>?,
) {
    val imageView = this ?: return
    if (!imageView.context.isContextAlive()) return
    Glide.with(imageView).`as`(Drawable::class.java).load(source)
        .let { req -> error?.let { req.error(it) } ?: req }
        .let { req -> fallback?.let { req.fallback(it) } ?: req }
        .let { req -> transformations?.let { req.transform(*it) } ?: req }
        .let { req -> listener?.let { req.listener(it) } ?: req }
        .into(imageView)
}

/** The five-argument form called without a receiver. */
fun setRectByDirection(rect: android.graphics.Rect, isRtl: Boolean, inOldLeft: Int, inOldTop: Int, inOldRight: Int) =
    rect.setRectByDirection(isRtl, inOldLeft, inOldTop, inOldRight)
