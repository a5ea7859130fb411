/*
 * One Function1 whose behaviour is picked by kind. Kind 0 reacts to a map update on the portrait
 * result screen, and kind 1 advances the welcome flow. Kind 2 delegates to Jc_2.a. Any other kind
 * closes a status dialog and then cancels it. Casts are unchecked throughout.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.RWelcomeNative
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.WelcomeNativeActivity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.tasks3.WelcomeNativeFragment
import brarelor.ui.StatusDialog
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Jc_2

// One handler class for several callbacks; `kind` selects the behaviour.
class ResultEventFunction(
    val target: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> {
            // The map's contents are never read; its arrival only triggers the check below.
            p as Map<*, *>
            val activity = target as AiPortraitResultActivity
            // Swallows exactly one update. With the flag true, the first call only clears it, and
            // the next call goes on to the loading check.
            if (activity.skipNextUpdate) {
                activity.skipNextUpdate = false
            } else {
                val dialog = activity.loadingDialog
                // Only while the loading dialog is showing: it is dismissed, the result is
                // refreshed and then shown, in that order. Otherwise nothing happens.
                if (dialog != null && dialog.isShowing) {
                    activity.dismissLoading()
                    AiPortraitResultActivity.refreshResult(activity)
                    activity.showResult(null)
                }
            }
            Unit
        }
        1 -> {
            p as View
            val hostActivity = (target as WelcomeNativeFragment).activity
            // Resolves to null when the fragment is detached or its activity is not an
            // RWelcomeNative, and then no page change happens.
            val activity: WelcomeNativeActivity? = if (hostActivity is RWelcomeNative) {
                hostActivity
            } else {
                null
            }
            activity?.goToNextPage()
            Unit
        }
        2 -> {
            Jc_2.a(target as Jc_2, p as InMobiNative)
        }
        else -> {
            p as AppCompatTextView
            val dialog = target as StatusDialog
            // Mirrors the confirm handler in ResultClickFunction, but calls onCancel after
            // closing.
            dialog.close()
            dialog.listener?.onCancel()
            Unit
        }
    }
}
