package androidx.appcompat.widget.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.iv.a_2
import java.io.InputStream

/**
 * Image view that shows a large picture from a file, content or asset uri, decoded down-sampled so
 * its longer side is at most [MAX_SIDE], and tells a listener when the image is ready or failed.
 */
open class SuperImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    /** Image events: onImageShown() once the image is shown, onImageLoadFailed(e) when it could not be loaded. */
    interface g_2 {
        fun onImageShown()
        fun onImageLoadFailed(e: Exception)
    }

    private var listener: g_2? = null

    /** The shown bitmap, its uri, the options it was decoded with, and the last load failure. */
    var shownBitmap: Bitmap? = null
    var imageUri: android.net.Uri? = null
    var decodeOptions: BitmapFactory.Options? = null
    var loadError: Exception? = null

    fun setOnImageEventListener(listener: g_2?) {
        this.listener = listener
    }

    fun setImage(source: a_2) {
        try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            open(source).use { BitmapFactory.decodeStream(it, null, bounds) }
            var sample = 1
            while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) sample *= 2
            val options = BitmapFactory.Options().apply { inSampleSize = sample }
            val bitmap: Bitmap = open(source).use { BitmapFactory.decodeStream(it, null, options) }
                ?: throw IllegalArgumentException("cannot decode ${source.uri}")
            shownBitmap = bitmap
            imageUri = source.uri
            decodeOptions = options
            loadError = null
            setImageBitmap(bitmap)
            listener?.onImageShown()
        } catch (e: Exception) {
            loadError = e
            listener?.onImageLoadFailed(e)
        }
    }

    private fun open(source: a_2): InputStream {
        val uri = source.uri
        val text = uri.toString()
        return when {
            text.startsWith(ASSET_PREFIX) -> context.assets.open(text.substring(ASSET_PREFIX.length))
            uri.scheme == null || uri.scheme == "file" -> java.io.FileInputStream(uri.path ?: text)
            else -> context.contentResolver.openInputStream(uri)
                ?: throw IllegalArgumentException("cannot open $uri")
        }
    }

    /** Drops the shown image. */
    fun clearImage() {
        setImageDrawable(null)
    }

    /** Resets the view; with [newImage] the shown image and what was kept of it are dropped too. */
    fun reset(newImage: Boolean) {
        if (newImage) {
            clearImage()
            shownBitmap = null
            imageUri = null
            decodeOptions = null
            loadError = null
        }
    }

    companion object {
        const val MAX_SIDE = 2048
        private const val ASSET_PREFIX = "file:///android_asset/"
    }
}
