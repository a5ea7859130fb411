/*
 * Reads a pair of counts for the stored device id from VideoCloseCallbacks and saves them as
 * avatarRetryTimes and avatarUpdateTimes, bound to an activity rather than a fragment.
 */
package app.home

import androidx.fragment.app.FragmentActivity
import app.prefs.PhotoPrefRepository
import app.ui.callbacks.VideoCloseCallbacks

class AiVideoErrorCloseJob {
    private val activity: FragmentActivity

    constructor(activity: FragmentActivity) {
        this.activity = activity
    }

        suspend fun run() {
            val pref = PhotoPrefRepository.getInstance(activity)
            val result = VideoCloseCallbacks.getCountData(activity, pref.deviceId)
            // Either value at -1 stops before any write, so the two prefs stay in step.
            if (result.first == -1 || result.second == -1) {
                return
            }
            PhotoPrefRepository.getInstance(activity).avatarRetryTimes = result.first
            PhotoPrefRepository.getInstance(activity).avatarUpdateTimes = result.second
        }
}
