package app.payoff.tick

import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.device.PreferenceStore
import app.device.postOnMainDelayed
import app.helper.HomeShowDialogHelper
import app.prefs.PhotoPrefRepository
import app.span.IconImageSpan
import app.util.ImageLoader
import app.util.resumeIfActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock

/**
 * Coroutine-based AI video processing guide displayer.
 *
 * Holds [HomeShowDialogHelper.dialogMutex] while the guide is shown, so only one
 * guide display runs at a time. Shows the guide view with its text and resumes
 * after a 4-second display period.
 *
 * @property barHelper Reference to the owning bar helper.
 * @property hostActivity The FragmentActivity whose resources and lifecycle are used.
 */
class AiDalnoVelCoroutine(val barHelper: TaskResult, val hostActivity: FragmentActivity) {

    /**
     * Displays the AI video process guide view coroutine-style, suspending until the
     * 4-second display period elapses.
     */
    suspend fun showAiVideoProcessGuideView() {
        // The mutex is held until the continuation resumes, so any other display queued on the
        // same mutex waits the full 4 seconds.
        HomeShowDialogHelper.dialogMutex.withLock {
            suspendCancellableCoroutine<Unit> { continuation ->
                barHelper.guideContinuation = continuation
                // Clearing the stored continuation on cancellation keeps the helper from later
                // resuming a coroutine that is no longer waiting.
                continuation.invokeOnCancellation {
                    barHelper.guideContinuation = null
                }
                // Keep the current line count, falling back to 3 when it is 0 or unknown
                val lineCount = barHelper.guideTextView?.lineCount
                // Pinning maxLines to the current count stops the new text from growing the view
                // past its present height.
                barHelper.guideTextView?.maxLines = if (lineCount == 0 || lineCount == null) 3 else lineCount
                val spannableString = SpannableString(
                    hostActivity.getString(2131952174) + "  "
                )
                val span = IconImageSpan(hostActivity, 2131231824, 0)
                // The span covers only the last of the two appended spaces, so the icon replaces
                // it and the other space separates it from the text.
                spannableString.setSpan(
                    span, spannableString.length - 1, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                barHelper.guideTextView?.text = spannableString
                barHelper.guideLottieView?.i()
                barHelper.guideView?.visibility = View.VISIBLE
                val photoPrefs = PhotoPrefRepository.getInstance(hostActivity)
                photoPrefs.processGuideShown = true
                // The shown flag is written both through the repository and directly under the
                // "pb_iavpgs" key.
                PreferenceStore.putBoolean(PreferenceStore.getInstance(photoPrefs.context), "pb_iavpgs", true)
                postOnMainDelayed(
                    {
                        // Views are touched only if the activity is still alive, but the
                        // continuation is resumed either way so the mutex is always released.
                        if (ImageLoader.isContextAlive(hostActivity)) {
                            barHelper.guideView?.visibility = View.GONE
                            barHelper.guideShowing = false
                        }
                        continuation.resumeIfActive(Unit)
                    }, 4000L
                )
            }
        }
    }
}
