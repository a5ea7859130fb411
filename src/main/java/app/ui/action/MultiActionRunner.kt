package app.ui.action

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.sub.SubInfoActivity
import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultBActivity
import android.view.View

/**
 * A lazily looked-up part of a page; kind 1 is the subscription info page's spacer view. Kind 0
 * releases the AI video result page's HD offer dialog when the page goes away.
 */
class MultiActionRunner(private val target: Any, private val kind: Int) : () -> Any? {
    /** The AI video result page's HD offer clean-up (kind 0). */
    constructor(activity: AiVideoResultBActivity) : this(activity, 0)

    override fun invoke(): Any? = when (kind) {
        0 -> {
            (target as AiVideoResultBActivity).dialog = null
            Unit
        }
        1 -> (target as SubInfoActivity).findViewById<View>(R.id.space_only)
        else -> null
    }
}
