/*
 * Runnable that picks one of eight actions by kind and casts target to the type that action needs,
 * so target and kind must match. Kind 1 shows the save toast on a result screen. The final branch
 * lays out player controls for compact or full mode from a PlayerControlState, and the others
 * forward to a single call.
 */
package runnables

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import app.analytics.EventLogger
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.media3.ui.DefaultTimeBar
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.my.target.common.MyTargetContentProvider
import com.my.target.m0_2
import app.device.PermissionUtils
import kotlin.Pair as Pair2
import playback.PlaybackListener
import player.PlayerControlState
import app.avatar.repo.AnalyticsLogger
import filterui.TabViewHolder
import app.ui.util.ToastHelper

// Runs one of several actions on [target], chosen by [kind].
class MultiActionRunnable(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (target as PlaybackListener).handlePendingRefresh()
            }
            1 -> {
                val activity = target as NewResultShareActivity
                // With media access, or on API 29 and above, the share text and paid icon are
                // shown. Otherwise a permission tip with the red save icon is shown.
                val uiParams = if (PermissionUtils.hasMediaAccess(activity) || Build.VERSION.SDK_INT >= 29) {
                    Pair2(activity.getString(R.string.a_help_share), R.drawable.ic_local_paid_kai_new_40)
                } else {
                    Pair2(activity.getString(R.string.a_airestore_save_permissions_request_tip2),
                        R.drawable.ic_save_red)
                }
                // saveToastShown is set on every run, whichever message is chosen.
                activity.saveToastShown = true
                ToastHelper.showIconToast(activity, uiParams.first, uiParams.second)
                // The extra success event is logged only for this one feature type.
                if (activity.featureType() == 14431230) {
                    EventLogger.logEvent("airestore",
                        "a_airestore_result_save_success_all", AnalyticsLogger.debugEnabled)
                }
            }
            2 -> {
                (target as ComponentActivity).invalidateMenu()
            }
            3 -> {
                (target as TabViewHolder).invoke()
            }
            4 -> {
                MaxAdViewImpl.o(target as MaxAdViewImpl)
            }
            5 -> {
                (target as m0_2).c()
            }
            6 -> {
                (target as MyTargetContentProvider).a()
            }
            else -> {
                val state = target as PlayerControlState
                val controlView = state.controlView
                if (controlView != null) {
                    // Controls are visible in compact mode and otherwise invisible, where they
                    // still take up layout space.
                    controlView.visibility = if (state.compactMode) View.VISIBLE else View.INVISIBLE
                }
                val timeBarView = state.timeBarView
                if (timeBarView != null) {
                    val extra = state.parentView.resources.getDimensionPixelSize(R.dimen.a_size_10_dp)
                    val lp = timeBarView.layoutParams as ViewGroup.MarginLayoutParams?
                    if (lp != null) {
                        // Compact mode drops the bottom margin to 0; otherwise the margin is the
                        // a_size_10_dp dimension in pixels. Assigning layoutParams back applies
                        // the change.
                        lp.bottomMargin = if (state.compactMode) 0 else extra
                        timeBarView.layoutParams = lp
                    }
                    if (timeBarView is DefaultTimeBar) {
                        // In compact mode the scrubber is hidden with true. Otherwise uxState 1
                        // hides it with false, uxState 3 leaves it as it is, and any other state
                        // shows it.
                        val show = state.compactMode
                        // Hiding or showing the scrubber cancels a running scale animation first.
                        if (show) {
                            timeBarView.hideScrubber(true)
                        } else if (state.uxState == 1) {
                            timeBarView.hideScrubber(false)
                        } else if (state.uxState != 3) {
                            timeBarView.showScrubber()
                        }
                    }
                }
                // In compact mode, views that isHiddenInCompactMode flags become invisible. All
                // other views, and all views outside compact mode, are visible.
                for (view in state.shownViews) {
                    view.visibility = if (state.compactMode && PlayerControlState.isHiddenInCompactMode(view)) View.INVISIBLE else View.VISIBLE
                }
            }
        }
    }
}
