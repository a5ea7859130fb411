/*
 * Logs the done event, then shows the done overlay on the fragment's activity, animated by a
 * ViewPaddingAnimator that receives the action-bar height and the timestamp.
 */
package avatar.queue

import ai.photo.enhancer.photoclear.R

import android.content.Context
import app.ui.util.ToastHelper

internal fun tryShowTopToastCoroutine(context: Context, fragment: AiAvatarQueueFragment, timestamp: Long) {
    val dimens = context.resources.getDimensionPixelSize(R.dimen.action_bar_height)
    AiAvatarQueueFragment.logEvent("a_avatar_done_show")
    fragment.activity?.let { activity ->
        ToastHelper.showOverlayView(
            activity, R.layout.avatar_overlay_done, 0, null,
            ViewPaddingAnimator(dimens, fragment, context, timestamp)
        )
    }
}
