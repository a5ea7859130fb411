package app.callbacks

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity

/**
 * Callbacks run on an activity once a check lets the user go on; [kind] selects the callback.
 * Kind 2 (RestoreResultActivity, after the quota check of its action group): opens the photo list
 * for result with request 1001, whose answer the screen's onActivityResult turns into a new restore.
 */
class ActivityCallbackDispatcher(private val activity: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> SelectPhotoActivity.Launcher.startForResult(activity as RestoreResultActivity)
        }
    }
}
