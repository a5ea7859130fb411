/*
 * Loads a bitmap from a file path through Glide and blocks until it is ready. An optional
 * signature becomes part of the cache key. centerInside is applied before the caller's options, so
 * those options can override it.
 */
package app.bitmap.util

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

object GlideBitmapLoader {
    fun loadBitmap(
        context: Context,
        filePath: String,
        width: Int,
        height: Int,
        options: RequestOptions?,
        signature: ObjectKey?,
    )  : Bitmap{
        val requestBuilder = Glide
            .with(context)
            .asBitmap()
            .load(filePath)
            .let { it ->
                if (signature != null) {
                    it.signature(signature)
                } else {
                    it
                }
            }
            .centerInside()
            .let { it ->
                if (options != null) {
                    it.apply(options)
                } else {
                    it
                }
            }
        // submit(width, height) sets the target size, and get() waits on the calling thread,
        // throwing if the load fails.
        val target = requestBuilder
            .submit(width, height)
        return target.get()
    }
}
