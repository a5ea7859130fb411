/*
 * A one-argument function that routes to one of five actions by kind, casting target and arg to
 * the types each action needs. Kind 0 ignores arg and runs a scroll-to-top action. Kind 1 returns
 * the result of mh.a. Kind 2 opens an image-check dialog on a photo-selection fragment, and kind 3
 * re-applies a video detail activity's state. Other kinds set a scale ruler's moving flag. Every
 * branch except kind 1 returns Unit.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import ai.photo.enhancer.photoclear.vfix.b_video_detail.VideoSelectDetailActivity
import androidx.fragment.app.FragmentActivity
import app.album.ui.ClearDialogCallback as ImageCheckCallback
import app.feedback.dialog.ImageCheckDialog
import com.inmobi.media.hh
import com.inmobi.media.mh
import scale.ScaleRulerLayout

public class LambdaDispatcher(
    private val target: Any?,
    private val kind: Int
) : Function1<Any?, Any?> {

    public override operator fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            (target as ScrollToTopAction).invoke()
            Unit
        }

        1 -> mh.a(target as mh, arg as hh)

        2 -> {
            val level = arg as Int
            val fragment = target as SelectPhotoBaseFragment<*>
            val parentActivity: FragmentActivity? = fragment.activity
            parentActivity?.let {
                // Only one dialog is kept at a time, in the fragment's imageCheckDialog field, and
                // a new one is built only while that field is null. A fragment with no activity
                // does nothing.
                if (fragment.imageCheckDialog == null) {
                    val dialog = ImageCheckDialog.Factory.create(it, ImageCheckCallback(fragment), level)
                    fragment.imageCheckDialog = dialog
                    dialog.show()
                }
            }
            Unit
        }

        3 -> {
            val activityRef = target as VideoSelectDetailActivity
            // Calls setState(1) only when the state is already 1 and the seek loop job exists but
            // is no longer active. A null job leaves the state alone.
            if (activityRef.state == 1) {
                val job = activityRef.seekLoopJob
                if (job != null && !job.isActive) {
                    activityRef.setState(1)
                }
            }
            Unit
        }

        else -> {
            val moving = arg as Boolean
            val ruler = target as ScaleRulerLayout
            ruler.isMoving = moving
            // The moving flag is set at once, and the stop runnable is posted 100 ms later only
            // when movement ends.
            if (!moving) {
                ruler.postDelayed(ruler.stopMovingRunnable, 100L)
            }
            Unit
        }
    }
}
