package process

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import log.LogUtil

/**
 * Follows the load of the first face cover of a multi-face portrait run: a failed load is logged
 * under the cover's index; Glide itself puts the picture into the cover view.
 */
open class CoverLoadListener(
    val activity: NewProcessActivity,
    val index: Int = 0,
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        if (e != null) LogUtil.logError("paclc$index", e)
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean = false
}
