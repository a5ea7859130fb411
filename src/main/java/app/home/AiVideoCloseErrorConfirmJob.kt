/*
 * Fetches two counts for the stored device id through VideoCloseCallbacks.getCountData and saves
 * them as avatarRetryTimes and avatarUpdateTimes in PhotoPrefRepository, running as a coroutine
 * body tied to a HomeFragment.
 */
package app.home

import app.prefs.PhotoPrefRepository
import app.ui.callbacks.VideoCloseCallbacks
import kotlinx.coroutines.CoroutineScope

class AiVideoCloseErrorConfirmJob : suspend (CoroutineScope) -> Unit {
    private val f: HomeFragment

    constructor(f: HomeFragment) {
        this.f = f
    }

    /** The launch form: the second argument is the continuation slot, always null. */
    constructor(f: HomeFragment, continuation: Any?) : this(f)

    override suspend fun invoke(scope: CoroutineScope) = run()

        suspend fun run() {
            // Nothing runs when the fragment yields no activity.
            val activity = f.safe() ?: return
            val pref = PhotoPrefRepository.getInstance(activity)
            val result = VideoCloseCallbacks.getCountData(activity, pref.deviceId)
            // A -1 in either slot leaves both stored values unchanged, so the two prefs are
            // written together or not at all.
            if (result.first == -1 || result.second == -1) {
                return
            }
            PhotoPrefRepository.getInstance(activity).avatarRetryTimes = result.first
            PhotoPrefRepository.getInstance(activity).avatarUpdateTimes = result.second
        }
}
