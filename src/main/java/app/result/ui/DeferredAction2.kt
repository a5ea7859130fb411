/*
 * Wraps one of five deferred actions in a no-argument function, and invoke picks the action by
 * kind. Kind 0 loads the medium text font for the portrait result dialog's activity. Kind 1 opens
 * the privacy policy from the avatar purchase screen. Kind 2 runs a loader's load, and kind 3
 * opens the redraw popup on the restore result screen. Any other kind builds an update task for
 * the home fragment. The target must be the type that its kind casts it to, or invoke throws
 * ClassCastException.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import androidx.core.content.res.ResourcesCompat
import app.device.PreferenceKeys
import app.home.HomeFragment
import app.prefs.PhotoPrefRepository
import app.restore.result.MediaInfoFormatter
import app.restore.result2.RestoreResultFooter
import loader.TaskLoader
import app.result.ui.AiPortraitResultDialog as TaskResult

class DeferredAction2(
    private val target: Any?,
    private val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        val t = target
        return when (kind) {
            0 -> ResourcesCompat.getFont(
                (t as TaskResult).activity,
                R.font.font_madefor_text_medium
            )
            1 -> {
                PrivacyPolicyActivity.Companion.launch(t as AIAvatarIapActivity)
                Unit
            }
            2 -> (t as TaskLoader<*>).load()
            3 -> {
                val owner = t as RestoreResultActivity
                // Logs the redraw view, then finishes the intro, before the flag is stored and the
                // popup is shown.
                RestoreResultActivity.trackViewEvent("redraw")
                owner.onIntroFinished()
                val preferences = PhotoPrefRepository.getInstance(owner)
                // Stores true under "pb_hcrrr" in the preferences reached through the repository's
                // app context, then logs the popup show.
                PreferenceKeys.put(
                    PreferenceKeys.Companion.getInstance(preferences.appContext),
                    "pb_hcrrr",
                    true
                )
                RestoreResultActivity.trackViewEvent("redrawpop_show")
                val mediaHelper = MediaInfoFormatter(owner)
                // The footer gets the activity and a media formatter built on it, and it needs
                // initContent before show.
                val footer = RestoreResultFooter(owner, mediaHelper)
                footer.initContent()
                footer.show()
            }
            else -> app.home.ItemUpdateTask(t as HomeFragment)
        }
    }
}
