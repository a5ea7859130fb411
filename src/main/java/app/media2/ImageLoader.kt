package app.media2

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.signature.ObjectKey
import validation.ContextChecks

/**
 * Utility for loading images with Glide.
 */
object ImageLoader {

    /**
     * Loads an image using Glide into a [Drawable].
     *
     * @param context The context used for Glide loading. If null or invalid, the callback (if provided) will be invoked immediately with false.
     * @param url The URL of the image to load.
     * @param priority The loading priority for the Glide request.
     * @param signature An optional signature to control caching behavior.
     * @param callback An optional callback invoked with the result. The first parameter indicates success, the second parameter is the loaded model.
     */
    fun loadImage(
        context: Context?,
        url: String,
        priority: Priority,
        signature: Int?,
        callback: ((Boolean, Any?) -> Unit)?
    ) {
        // A null context cannot start a request, so the callback gets false with the url as model.
        if (context == null) {
            // Invoke callback immediately indicating failure
            callback?.invoke(false, url)
            return
        }

        // Requests are only started for a context that passes the validity check; otherwise the
        // callback reports failure at once.
        if (ContextChecks.isValid(context)) {
            val requestBuilder = Glide.with(context)
                .`as`(Drawable::class.java)
                .load(url)

            // The integer signature changes the cache key, so a new value forces a fresh load of
            // the same url.
            val finalRequestBuilder = if (signature != null) {
                // Compose with a signature option if provided
                requestBuilder.signature(ObjectKey(signature))
            } else {
                requestBuilder
            }

            val priorityRequestBuilder = finalRequestBuilder.priority(priority)

            val listenerRequest = if (callback != null) {
                priorityRequestBuilder
                    .listener(GlideLoadCallback(callback))
            } else {
                priorityRequestBuilder
            }

            // Starts the load with no view target, so the result only matters through the
            // listener.
            listenerRequest.preload()

        } else {
            // Context not alive, invoke callback with false if provided
            callback?.invoke(false, url)
        }
    }
}
