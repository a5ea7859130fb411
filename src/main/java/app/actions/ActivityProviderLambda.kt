/*
 * Implements a no-argument provider whose type selects one of six results. These are the
 * photo-select view model, an avatar-style save action, the value of lj.a, a quota-limit close
 * event, a credits reward helper for the editor screen, and, for any other type, a pixel size
 * derived from the home fragment's display density. Providers that only act return Unit, and the
 * others return the created object or number, so callers must know which type they hold.
 */
package app.actions

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import app.analytics.EventLogger
import androidx.lifecycle.ViewModelProvider
import callbacks.AvatarSaveCallback
import com.inmobi.media.lj
import app.avatar.repo.AnalyticsLogger
import dialogs.ResultDialogCallback
import app.melvonor.PhotoSelectFragment as MelvoNorViewModel
import guard.ClickGuard
import app.home.HomeFragment
import credits.reward.CreditsAdRewardHelper

/** Value providers of several screens; [type] selects the provider. */
class ActivityProviderLambda(
    private val id: Any,
    private val type: Int
) : Function0<Any?> {
    override fun invoke(): Any {
        when (type) {
            0 -> {
                // A ViewModelProvider keyed on the activity returns the same instance for the
                // activity's lifetime, across configuration changes too.
                return ViewModelProvider(id as MelvoNorPhotoActivity)[MelvoNorViewModel::class.java]
            }
            1 -> {
                val activity = id as AvatarStyleResultActivity
                // Only taps that pass the fast-click guard are logged and handed to runIfReady
                // with a save callback built on the activity.
                if (!ClickGuard.isFastClick(activity)) {
                    AvatarStyleResultActivity.logEvent("a_avatar_view_save")
                    activity.runIfReady(AvatarSaveCallback(activity, 4))
                }
                return Unit
            }
            2 -> {
                // Returns whatever lj.a gives for the held object.
                return lj.a(id as lj)
            }
            3 -> {
                EventLogger.logEvent("process", "a_process_quotalimit_close", AnalyticsLogger.debugEnabled)
                return Unit
            }
            4 -> {
                val activity = id as MiroToActivity
                // Views are passed by position in this fixed order, so reordering the arguments
                // would swap the views the helper updates.
                val views = CreditsAdRewardHelper.Views(
                    activity.rootLayout,
                    activity.unlockStepView,
                    activity.rewardText,
                    activity.progressBar,
                    activity.loadingView,
                    activity.pointsText,
                    activity.hintText
                )
                val viewModel = activity.getViewModel()
                // The points callback refers to MiroToActivity.bindPoints by name and JVM
                // signature, which takes a CreditPoints bean and returns void, with the activity
                // as receiver.
                val pointsCallback = ai.photo.enhancer.photoclear.brarelor.a_miroto.ResultCallback(
                    1,
                    activity,
                    MiroToActivity::class.java,
                    "bindPoints",
                    "bindPoints(Lai/photo/enhancer/photoclear/brarelor/bean/CreditPoints;)V",
                    0
                )
                val dialogCallback = ResultDialogCallback(activity, 3)
                return CreditsAdRewardHelper(activity, views, viewModel, pointsCallback, dialogCallback)
            }
            else -> {
                // Converts 40 dp to pixels and truncates the result. Density 2.75 gives 110, and
                // density 2.625 gives 105.
                return (40 * (id as HomeFragment).resources.displayMetrics.density).toInt()
            }
        }
    }
}
