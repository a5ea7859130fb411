/*
 * Decides consent from the UMP status and keeps the flags that depend on it. isConsentGranted
 * accepts only OBTAINED or NOT_REQUIRED. If an error is thrown or the consent information is
 * missing, it falls back to 0, which matches neither. ResetTask.run recomputes the log flag only
 * when appContext is set.
 */
package app.media2

import android.content.Context
import app.consent.dialog.ConfigStore
import app.helper.WriteCallback
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import log.LogFileHelper

/**
 * UMP consent state for [appContext]; granted → [LogFileHelper.enabled].
 * [resetTask] clears the shown flag and [ConfigStore] and refreshes [LogFileHelper.enabled].
 */
object ConsentHelper {

    var appContext: Context? = null
    var consentShown: Boolean = false

    var consentForm: WriteCallback? = null
    val resetTask = ResetTask()
    fun isConsentGranted(context: Context): Boolean {
        ConfigStore.getInstance()
        val status = runCatching {
            UserMessagingPlatform.getConsentInformation(context)?.consentStatus ?: 0
        }.getOrElse {
            it.printStackTrace()
            0
        }

        val consentAllowed = ConsentInformation.ConsentStatus.OBTAINED == status ||
                status == ConsentInformation.ConsentStatus.NOT_REQUIRED
        return consentAllowed
    }

    class ResetTask {
        fun run() {
            consentShown = false
            appContext?.let { ctx ->
                LogFileHelper.enabled = ConsentHelper.isConsentGranted(ctx)
            }
            with(ConfigStore.getInstance()) {
                dataA = null
                dataB = null
                dataC = null
            }
            // The three fields are cleared on the current instance first, and only then is the
            // instance reference itself dropped.
            ConfigStore.instance = null
        }
    }
}
