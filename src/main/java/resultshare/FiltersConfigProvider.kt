package resultshare

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Loads the face result into the share page's header. The face result is written again under the
 * same path when its watermark comes off, so no cached copy is used.
 */
class FiltersConfigProvider(private val activity: NewResultShareActivity) : (AppCompatImageView, String) -> Unit {
    override fun invoke(view: AppCompatImageView, path: String) {
        if (activity.isFinishing || activity.isDestroyed) return
        Glide.with(activity).load(path)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(view)
    }
}
