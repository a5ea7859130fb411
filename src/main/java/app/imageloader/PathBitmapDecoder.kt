/*
 * Decodes the image at a path into a Bitmap fitted to width by height, on the IO dispatcher, with
 * Glide doing the loading and SampleSizeStrategy picking the scale.
 */
package app.imageloader

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun load(context: Context, path: String, width: Int, height: Int): Bitmap? {
    return withContext(Dispatchers.IO) {
        try {
            // ARGB_8888 decoding, scaled by SampleSizeStrategy
            val options = RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                .downsample(SampleSizeStrategy())
            // get() blocks the IO thread until Glide finishes; skipping the memory cache forces a
            // fresh decode on each call, while the disk cache keeps both source and resized data.
            return@withContext Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(options)
                .submit(width, height)
                .get()
        } catch (e: Exception) {
            // Any exception, including a failed request rethrown by get(), comes back as null.
            return@withContext null
        }
    }
}
