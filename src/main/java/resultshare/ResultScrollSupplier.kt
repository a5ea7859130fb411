/*
 * Loads the picture at path into the given header view through Glide, keeping Glide's default
 * caches.
 */
package resultshare

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/** Loads the shared picture into the share page's header. */
class ResultScrollSupplier(private val activity: NewResultShareActivity) : (AppCompatImageView, String) -> Unit {
    override fun invoke(view: AppCompatImageView, path: String) {
        // Glide rejects a destroyed activity, so a closing page loads nothing.
        if (activity.isFinishing || activity.isDestroyed) return
        Glide.with(activity).load(path).into(view)
    }
}
