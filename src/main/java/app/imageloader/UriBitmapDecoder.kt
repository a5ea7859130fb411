/*
 * Decodes the image at a path into a Bitmap at its original dimensions, on the IO dispatcher.
 * SampleSizeStrategy can shrink it only when the image is very elongated and maxPixels is set.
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

object UriBitmapDecoder {
suspend fun loadOrigin(context: Context, path: String): Bitmap? {
    return withContext(Dispatchers.IO) {
        try {
            // ARGB_8888 decoding, scaled by SampleSizeStrategy
            val options = RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                .downsample(SampleSizeStrategy())
            // Int.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the FIT_CENTER factor is 1 and
            // only the elongated-image rule can reduce the size. get() blocks the IO thread until
            // the decode ends.
            return@withContext Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(options)
                .submit(Int.MIN_VALUE, Int.MIN_VALUE)
                .get()
        } catch (e: Exception) {
            // Every exception, including a failed request rethrown by get(), turns into null.
            return@withContext null
        }

    }
}

    /** The picture at path at its full size, or null when it cannot be decoded. */
    suspend fun decodeBitmap(context: Context, path: String): Bitmap? = loadOrigin(context, path)
}
