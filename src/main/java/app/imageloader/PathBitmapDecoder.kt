package app.imageloader

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun load(context: Context, path: String, width: Int, height: Int): Bitmap? {
    // The blocking get() runs on the IO dispatcher, off the caller's thread.
    return withContext(Dispatchers.IO) {
        try {
            // ARGB_8888 decoding, scaled by SampleSizeStrategy
            val options = I7.i_2()
                .t(true)
                .e(DiskCacheStrategy.ALL)
                .r(z7.q_2.f, q7.b_2.PREFER_ARGB_8888)
                .r(D7.i_2.a, q7.b_2.PREFER_ARGB_8888)
                .f(SampleSizeStrategy())
            return@withContext Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(options)
                .submit(width, height)
                .get()
        } catch (e: Exception) {
            // Any exception becomes null rather than propagating to the caller.
            return@withContext null
        }
    }
}
