package image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Image loading for views and ad icons. */
object ImageLoader {

    /** Receives an icon loaded in the background, or is told to hide it when there is none. */
    interface ImageLoadCallback {
        fun setIconBitmap(bitmap: Bitmap)
        fun hideIcon()
    }

    /** Runs [request] for the view and a non-blank path; a blank path loads nothing. */
    @JvmStatic
    fun load(view: AppCompatImageView, source: String?, request: (AppCompatImageView, String) -> Unit) {
        if (source.isNullOrBlank()) return
        request(view, source)
    }

    /** The same with the path first; no view loads nothing. */
    @JvmStatic
    fun load(source: String?, view: AppCompatImageView?, request: (AppCompatImageView, String) -> Unit) {
        if (view != null) load(view, source, request)
    }

    /** Loads [url] as a bitmap; a missing url or a failed load hides the icon. */
    @JvmStatic
    fun load(context: Context, url: String?, callback: ImageLoadCallback) {
        if (url.isNullOrBlank()) {
            callback.hideIcon()
            return
        }
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.setIconBitmap(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback.hideIcon()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
