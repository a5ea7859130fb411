/*
 * One Function1 whose behaviour is picked by kind. Kind 0 handles the save tap on the portrait
 * result screen, with analytics. Kind 1 delegates to Jc_2.c. Kind 2 clears an editor's pending
 * index and opens photo selection. Any other kind returns a restyled copy of a BarData. Each
 * branch casts target and p without checking, so pairing a kind with the wrong objects throws
 * ClassCastException.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import app.analytics.EventLogger as AppAnalytics
import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.editor.model.EditorPhotoAdapter as EditorMenu
import app.payoff.tick.BarConfig
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Jc_2
import contextutil.ColorUtils
import app.avatar.repo.AnalyticsLogger as FaceEventLogger
import ai.photo.enhancer.photoclear.AdPolicy as PremiumState
import core.UsageStats
import app.tracking.EventTracker
import guard.ClickGuard as ActivityGuard
import style.StyleNameUtils

// One handler class for several callbacks; `kind` selects the behaviour.
class ResultActionFunction(
    val target: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Click branches return Unit. Kind 1 returns whatever Jc_2.c returns, and the last branch
     * returns the new BarData, so callers must know which kind they built.
     */
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> {
            p as AppCompatTextView
            val activity = target as AiPortraitResultActivity
            // When isFastClick reports true, the whole branch is skipped: no save, no dialog and
            // no analytics events.
            if (!ActivityGuard.isFastClick(activity)) {
                activity.saveHelper().setActive(false)
                val application = AppAnalytics.application
                if (application != null) {
                    EventTracker.logEvent(application, "view_save")
                }
                // Cleared on every accepted tap, before either the unlock path or the direct save
                // path starts.
                activity.saveCancelled = false
                PremiumState.refresh()
                // Users who are not VIP get the unlock dialog with pendingSave set instead of an
                // immediate save. A missing preview path or current path is passed as an empty
                // string.
                if (!activity.isVipUser()) {
                    activity.pendingSave = true
                    activity.showUnlockDialog(activity.currentStencil?.previewPath ?: "", activity.currentPath ?: "")
                } else {
                    activity.handleSave(true)
                }
                // Logs four events for the current stencil, on both the VIP and non-VIP paths. For
                // example, id 7 and style name X give a_face_view_save_all_all,
                // a_face_view_save_all_X, a_face_view_save_7_all and a_face_view_save_7_X. With no
                // stencil, none of them are logged.
                val style = activity.currentStencil
                if (style != null) {
                    FaceEventLogger.logFaceView("a_face_view_save_all_all")
                    FaceEventLogger.logFaceView("a_face_view_save_all_" + StyleNameUtils.getStyleName(style))
                    val styleId = style.id
                    FaceEventLogger.logFaceView("a_face_view_save_" + styleId + "_all")
                    FaceEventLogger.logFaceView("a_face_view_save_" + styleId + "_" + StyleNameUtils.getStyleName(style))
                }
                // Recorded for every accepted tap, whether or not a stencil is selected.
                UsageStats.instance.recordSave()
                AppAnalytics.logSelectContent("face_view", "face_view_save_B", AppAnalytics.analytics)
            }
            Unit
        }
        1 -> {
            Jc_2.c(target as Jc_2, p as InMobiNative)
        }
        2 -> {
            p as AppCompatImageView
            val editorActivity = (target as EditorMenu).activity
            // If the adapter has no activity, nothing happens and pendingIndex stays as it was.
            if (editorActivity != null) {
                editorActivity.pendingIndex = -1
                SelectPhotoActivity.start(editorActivity)
            }
            Unit
        }
        else -> {
            // Used for every kind other than 0, 1 and 2. The icon comes from the incoming data.
            // Title and subtitle are recoloured at size 13, and the badge at size 12 with an
            // empty-string default where the others pass null.
            val data = p as BarConfig.BarData
            val icon = BarConfig.BarIcon.from(data.icon)
            val context: Context = target as FragmentActivity
            val titleColor = ColorUtils.getColor(context, 2131099963)
            val title = BarConfig.BarText.copyOf(data.title, null, titleColor, null, 13)
            val subtitleColor = ColorUtils.getColor(context, 2131099986)
            val subtitle = BarConfig.BarText.copyOf(data.subtitle, null, subtitleColor, null, 13)
            val badgeColor = ColorUtils.getColor(context, 2131099992)
            val badge = BarConfig.BarText.copyOf(data.badge, "", badgeColor, null, 12)
            val accentColor = ColorUtils.getColor(context, 2131099907)
            val primaryText = context.getString(2131952271)
            val secondaryText = context.getString(2131952943)
            // Returns a new BarData built from data; data itself is passed in as the first
            // argument.
            BarConfig.BarData.copyOf(
                data, 0L, 1, icon, title, subtitle, badge, true, false, true, accentColor, true, null,
                primaryText, secondaryText, null, 4099
            )
        }
    }
}
