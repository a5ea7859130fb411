package app.editfilter

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.vfix.b_video_detail.VideoSelectDetailActivity
import androidx.core.content.ContextCompat

/**
 * Supplies a value for its target; kind 2: the time text colour of the video detail page while
 * seeking is off.
 */
class MatrixSupplier(private val target: Any, private val kind: Int) : () -> Int {
    override fun invoke(): Int {
        val activity = target as VideoSelectDetailActivity
        return ContextCompat.getColor(activity, R.color.video_detail_time_disabled)
    }
}
