/*
 * Picks a random estimated processing time from the purchase option and saves it in the shared
 * process state and in preferences. It then opens the processing screen with the photo count and
 * gender index, and closes the paywall.
 */
package avatar.iap.ui

import ai.photo.enhancer.photoclear.RAIAvatarProcess
import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import android.content.Intent
import app.prefs.PhotoPrefRepository
import app.prefs.PhotoPrefRepository as AvatarProcessState

class AvatarIapLaunchCoroutine(
    private val activity: AIAvatarIapActivity,
    private val option: Int,
    private val countRef: Int
) {
    
    fun start() {
        launchProcessActivity()
    }
    
    private fun launchProcessActivity() {
        val processState = AvatarProcessState.getInstance(activity)
        // Estimated processing time in milliseconds, depending on the order type
        val duration = when (option) {
            // Each range is in minutes. For example, option 1 with a draw of 12 gives 12 * 60 *
            // 1000 = 720000 ms, and any unknown option gets a fixed 30 minutes.
            1 -> (10..15).random() * 60 * 1000L
            2 -> (20..25).random() * 60 * 1000L
            3 -> (25..30).random() * 60 * 1000L
            else -> 1800000L
        }
        processState.estimatedDuration = duration
        PhotoPrefRepository.getInstance(processState.context)
            .putLong("pl_avatar_all_aqt", duration)
        val intent =
            Intent(activity, RAIAvatarProcess::class.java)
                .apply {
                    putExtra("bki_ss", countRef)
                    putExtra("bki_ug", activity.genderIndex)
                }
        activity.startActivity(intent)
        // Finishing right after startActivity takes the paywall off the back stack, so going back
        // from the process screen does not return to it.
        activity.finish()
    }
}
