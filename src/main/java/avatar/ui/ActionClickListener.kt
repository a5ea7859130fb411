package avatar.ui

import ai.photo.enhancer.photoclear.RClearSetting
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.PermissionUtils
import app.entrance.dialog.EntranceDialog
import app.entrance.dialog.PromoManager
import com.inmobi.media.Xg
import com.my.target.x_2
import home.TextJoiner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionClickListener(
    val ctx: Any,
    val kind: Int
) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val d = ctx as PermissionRationaleDialog
                d.clicked = true
                val listener = d.listener
                EventLogger.logEvent("avatar", "a_avatar_notify_set", AnalyticsLogger.debugEnabled)
                val activity = listener.activity
                RClearSetting.Launcher.start(activity, false)
                PermissionUtils.openAppSettings(activity)
                activity.launch(Dispatchers.IO) {
                    activity.checkNotificationPermission()
                }
                activity.pendingFinish = true
                d.dismiss()
            }
            1 -> Xg.f(ctx as (View) -> Unit, v)
            2 -> {
                val d = ctx as EntranceDialog
                val deps = d.deps
                EventLogger.logEvent("refer", "", AnalyticsLogger.debugEnabled)
                val link = TextJoiner.join("", "")
                PromoManager.open(deps.activity, deps.source, link)
                d.dismiss()
            }
            else -> (ctx as x_2).a(v)
        }
    }
}
