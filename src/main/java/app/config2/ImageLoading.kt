/*
 * Keeps placeholder drawable ids in lazy top-level properties and exposes some of them through
 * getter functions. Three loaders start an image request through loadUrlWithSignature with a
 * listener that toggles the view's visibility. loadStencil turns a relative name into a full
 * address and passes the fallback drawable. loadStencilWithCallback passes the URL unchanged with
 * the icon drawable and runs a callback on success. loadStencilImage uses the loading drawable and
 * does nothing without a context. Each loader issues no request when the view is null.
 */
package app.config2

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.R
import app.util.loadUrlWithSignature
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * The JVM getter is renamed so it does not clash with the explicit getIconRes function below; the
 * same holds for the other renamed properties.
 */
@get:JvmName("iconResLazy") private val iconRes by lazy { R.drawable.placeholder_icon }
@get:JvmName("loadingResLazy") private val loadingRes by lazy { R.drawable.placeholder_loading }
@get:JvmName("fallbackResLazy") private val fallbackRes by lazy { R.drawable.placeholder_fallback }
@get:JvmName("errorResLazy") private val errorRes by lazy { R.drawable.placeholder_error }
private val thumbnailRes by lazy { R.drawable.placeholder_thumbnail }
private val overlayRes by lazy { R.drawable.placeholder_overlay }
@get:JvmName("defaultResValue")
val defaultRes by lazy { R.drawable.placeholder_default }

fun getIconRes(): Int { return iconRes }
fun getLoadingRes(): Int { return loadingRes }
fun getFallbackRes(): Int { return fallbackRes }
fun getErrorRes(): Int { return errorRes }
fun getDefaultRes(): Int { return defaultRes }

fun loadStencil(imageView: ImageView?, url: String?) {
    val readyFunc: () -> Unit = { }
    val listener = ImageLoadListener(imageView, readyFunc)
    if (imageView != null) {
        // A null or empty name becomes a null path rather than the bare base address, e.g. "a.png"
        // is appended to the base, "" gives null.
        val path = if (url.isNullOrEmpty()) null else
            "https://resource.example/appself/stencil/" + url
        loadUrlWithSignature(imageView, path, getFallbackRes(), null, listener)
    }
}

fun loadStencilWithCallback(
    context: Context,
    imageView: ImageView?,
    url: String?,
    readyFunc: Function0<Unit>
) {
    val listener = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            imageView?.visibility = View.GONE
            return false
        }
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            imageView?.visibility = View.VISIBLE
            readyFunc.invoke()
            return false
        }
    }
    if (imageView != null) {
        // The callback runs only after a successful load; on failure the view is hidden and the
        // callback is skipped.
        loadUrlWithSignature(imageView, url, iconRes, null, listener)
    }
}

fun loadStencilImage(context: Context?, imageView: ImageView?, url: String?) {
    val readyFunc: () -> Unit = { }
    // A null context returns before any listener or request is created.
    if (context == null) return
    val listener = ImageLoadListener(imageView, readyFunc)
    if (imageView != null) {
        loadUrlWithSignature(imageView, url, getLoadingRes(), null, listener)
    }
}
