package actions

import ai.photo.enhancer.photoclear.vfix.b_video_detail.VideoSelectDetailActivity
import android.view.View

/** A tap whose action kind picks; kind 1 is the close button of the video detail page, which closes it. */
class ActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> (target as VideoSelectDetailActivity).finish()
        }
    }
}
