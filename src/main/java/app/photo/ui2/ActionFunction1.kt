/*
 * A one-argument callback that switches on kind: 0 handles the settings upgrade click, 1 the
 * continue button of IapF4Activity, 2 restyles DecoratedCenterSeekBar params, and any other kind
 * forwards to the AlbumAdapter listener. Both target and p1 are cast according to kind, so a
 * mismatched pair throws ClassCastException. Kind 2 returns the restyled copy of the params, and
 * every other kind returns Unit.
 */
package app.photo.ui2

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapF4Activity
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.PrefStore
import linkutil.ClientSideFilterBackfill
import app.ui.util.EventKeys
import app.photo.adapter.AlbumAdapter
import app.prefs.PhotoPrefRepository
import contextutil.ColorUtils

class ActionFunction1(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val layout = p1 as LinearLayout
                EventLogger.logEvent("set", "a_set_upgrade_click", AnalyticsLogger.isDebug)
                val context = target as SettingActivity
                val repo = PhotoPrefRepository.getInstance(context)
                // Records that the upgrade entry was clicked, then stores the version code
                // computed below under a second key.
                PrefStore.putBoolean(PrefStore.getInstance(repo.context), "pb_scu", true)
                val versionRepo = PhotoPrefRepository.getInstance(context)
                // On API 28 and up it reads the long version code, and older versions widen the
                // int versionCode. Any failure, such as a missing package, prints the trace and
                // stores 0.
                val currentVersionCode: Long = try {
                    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                    if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode
                    else packageInfo.versionCode.toLong()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    0L
                }
                PrefStore.putLong(PrefStore.getInstance(versionRepo.context), "pl_lvwcu", currentVersionCode)
                PhotoPrefRepository.getInstance(context).setUserSelectLog("settings")
                ClientSideFilterBackfill.openUrl(
                    context,
                    "https://play.google.com/store/apps/details?id=" +
                        context.packageName
                )
            }
            1 -> {
                val button = p1 as View
                IapActivity.logContinueClick()
                val activity = target as IapF4Activity
                activity.cancelled = true
                val selectedView = activity.selectedPlanView
                val monthlyCard = activity.monthlyCard
                // The monthly plan buys through buyAndLog, and the yearly plan uses startPurchase
                // when the switch is on and buyAlt when it is off. Both are skipped when
                // showRestoreEmpty returns true, and nothing is bought if neither card is
                // selected.
                if (selectedView == monthlyCard) {
                    if (!activity.showRestoreEmpty()) {
                        activity.buyAndLog()
                    }
                } else if (activity.selectedPlanView == activity.yearlyCard) {
                    if (!activity.showRestoreEmpty()) {
                        if (activity.isSwitchOn) {
                            activity.startPurchase()
                        } else {
                            activity.buyAlt()
                        }
                    }
                }
                // The logged plan is worked out separately and logged even when no purchase ran:
                // yearly with the switch on gives "year40", yearly with it off gives "year", and
                // any other selection gives "month". Each value maps to its own EventKeys key.
                val sub: String = if (activity.selectedPlanView == activity.yearlyCard) {
                    if (activity.isSwitchOn) "year40" else "year"
                } else {
                    "month"
                }
                IapActivity.logNBuy(
                    activity,
                    "F4",
                    if (sub == "year") EventKeys.yearKey()
                    else if (sub == "month") EventKeys.monthPlanKey()
                    else EventKeys.year40OffKey(),
                    1
                )
                EventLogger.logEvent("iap", "a_iap_N_continue", AnalyticsLogger.isDebug)
            }
            2 -> {
                val params = p1 as DecoratedCenterSeekBar.BarParams
                val seekBar = target as DecoratedCenterSeekBar
                // Only the selected indicator color and the thumb drawable change, and the copy
                // keeps every other param.
                val drawable = ColorUtils.getDrawable(seekBar.context, R.drawable.side_line_mark)
                val color = ColorUtils.getColor(seekBar.context, R.color.selected_line_color)
                return params.copy(
                    indicatorSelectedColor = color,
                    indicatorThumbDrawable = drawable
                )
            }
            else -> {
                p1 as View
                // The adapter's listener must be an AlbumAdapter.Listener or the cast throws.
                val owner = target as AlbumAdapter
                (owner.listener as AlbumAdapter.Listener).onAction1()
            }
        }
        return Unit
    }
}
