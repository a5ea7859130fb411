/*
 * Six callbacks behind one Function1, picked by kind with owner and p1 cast per branch. Kind 4 is
 * the only branch whose result is not Unit: it returns the view model's UI state for a
 * MediaModelState, so it works as a mapping function. The other branches act on clicks, such as
 * dismissing ProcessDialog, notifying an interstitial's callback, applying the chosen language,
 * opening settings, or keeping video processing from the exit dialog.
 */
package callbacks2

import ai.photo.enhancer.photoclear.RClearSetting
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.pages.a_splash.language.LanguageSelectActivity
import app.analytics.EventLogger
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.avatar.repo.AnalyticsLogger
import app.device.PermissionUtils
import app.device.LanguageUtils
import app.media.model.MediaModelState
import app.result.ui.InterstitialAd2
import screens.ScreenNotifier
import app.dialog3.ExitDialog
import ai.portrait.viewmodel.BaseSelectPhotoViewModel
import kotlin.Function1

class ViewCallback(
    private val owner: Any,
    private val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val self = owner as ProcessDialog
                self.dismiss()
            }
            1 -> {
                val self = owner as InterstitialAd2
                // clicked is set before the callback runs, so the callback can already read it.
                self.clicked = true
                val listener = self.callback
                if (listener != null) {
                    listener.onAction()
                }
            }
            2 -> {
                val b = p1 as AppCompatImageView
                val self = owner as LanguageSelectActivity
                // The language is applied and the screen notifier is told before onDoneClicked
                // continues.
                LanguageUtils.applyAppLanguage(self)
                ScreenNotifier.notifyChanged(self)
                self.onDoneClicked()
            }
            3 -> {
                val b = p1 as TextView
                val self = owner as SelectPhotoActivity
                // RClearSetting is started first, and then the app's system settings are also
                // opened through PermissionUtils.
                val intent = Intent(self, RClearSetting::class.java)
                self.startActivity(intent)
                PermissionUtils.openAppSettings(self)
            }
            4 -> {
                val b = p1 as MediaModelState
                val self = owner as BaseSelectPhotoViewModel
                return self.getItemUiState(b)
            }
            else -> {
                val b = p1 as View
                EventLogger.logEvent("video", "a_video_process_giveup_keep", AnalyticsLogger)
                (owner as ExitDialog).close()
            }
        }
        return Unit
    }
}
