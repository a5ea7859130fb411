package editfilter

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.vfix.b_video_detail.VideoSelectDetailActivity
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Supplies a drawable for its target; kind 2: the seek bar thumb of the video detail page while
 * seeking is on.
 */
class IndicatorProvider(private val target: Any, private val kind: Int) : () -> Drawable? {
    override fun invoke(): Drawable? {
        val activity = target as VideoSelectDetailActivity
        return ContextCompat.getDrawable(activity, R.drawable.video_detail_thumb)
    }
}
