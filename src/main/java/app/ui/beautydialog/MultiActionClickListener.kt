package app.ui.beautydialog

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import app.analytics.EventLogger
import android.view.View
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import avatar.iap.ui.StylePickerDialog

class MultiActionClickListener(
    private val owner: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val self = owner as EditProgressDialog
                val activity = self.listener.activity
                if (activity.retouchMode) {
                    val eventName = "airetouch_savepop_pro_${RemoteConfig.getInstance().getUserGroup()}"
                    EventLogger.logEvent("airetouch", eventName, AnalyticsLogger)
                }
                IapActivity.launch(
                    activity,
                    51,
                    510,
                    31,
                    activity.processType,
                    null
                )
            }
            1 -> {
                val dialog = owner as StylePickerDialog
                val listener = dialog.listener
                val selected = dialog.adapter?.getSelectedStyles() ?: emptyList()
                EventLogger.logEvent("avatar_iap", "avatar_iap_style_click_${selected.size}", AnalyticsLogger)
                EventLogger.logEvent("avatar_iap", "avatar_iap_style_click_all", AnalyticsLogger)
                AIAvatarIapActivity.syncSelectedStyles(listener.outer, selected)
                listener.outer.startPurchase()
            }
            else -> {
                val self = owner as androidx.media3.ui.c_2.a_2
                val playback = self.`this$0$`
                val player = playback.p0
                if (player != null && player.isCommandAvailable(29)) {
                    val parameters = player.trackSelectionParameters
                    val builder = parameters.buildUpon()
                    builder.clearOverridesOfType(1)
                    builder.setTrackTypeDisabled(1, false)
                    player.trackSelectionParameters = builder.build()
                    val disabled = playback.resources.getString(R.string.app_name2)
                    playback.l.j[1] = disabled
                    playback.q.dismiss()
                }
            }
        }
    }
}
