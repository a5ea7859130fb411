/*
 * Reacts when a UMP consent form is closed. With no error and consent info present in the shared
 * ConfigStore, it logs the consent status. If a callback is also set, it wakes the coroutine
 * waiting in ConsentHelper, sets file logging from whether consent was granted, and clears the
 * ConfigStore singleton. On an error, or when there is no consent info, it logs the message and
 * passes the dismissal to the callback instead.
 */
package app.consent.dialog

import android.content.Context
import app.helper.HomeShowDialogHelper
import log.Logger as Log2
import app.media2.ConsentHelper
import app.util.CoroutineUtils
import app.request.StringDecoder
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import kotlinx.coroutines.CancellableContinuation
import log.LogFileHelper
import logging.Logger

internal class ConsentDismissListener(
    private val mConfigStore: ConfigStore,
    private val mContext: Context
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        val dialogHelper = mConfigStore
        if (formError == null && dialogHelper.consentInfo != null) {

            val logger = Logger.getInstance()
            var info = "ConsentManager ConsentStatus:"
            // Any status other than the three named ones is logged as UNKNOWN.
            when (dialogHelper.consentInfo!!.consentStatus) {
                ConsentInformation.ConsentStatus.NOT_REQUIRED -> info += "NOT_REQUIRED"
                ConsentInformation.ConsentStatus.REQUIRED -> info += "REQUIRED"
                ConsentInformation.ConsentStatus.OBTAINED -> info += "OBTAINED"
                else -> info += "UNKNOWN"
            }
            logger.log(info)
            if (dialogHelper.callback != null) {
                val consentStatus = dialogHelper.consentInfo!!.consentStatus
                // The flag is cleared before the waiting coroutine is resumed, so resumed code
                // does not see the form as still shown.
                ConsentHelper.consentShown = false
                val consentContinuation = ConsentHelper.consentForm
                if (consentContinuation != null) {
                    StringDecoder.decode("IGgpdzZkA3IuaQhsI2cQZFhzNWklcw==", "rSvWT7CJ")
                    consentContinuation.target as HomeShowDialogHelper
                    CoroutineUtils.resumeIfActive(
                        consentContinuation.scope as CancellableContinuation<Unit>,
                        Unit
                    )
                }
                val context = ConsentHelper.appContext
                context?.let {
                    LogFileHelper.enabled = ConsentHelper.isConsentGranted(context)
                }
                // Both the stored info, form and callback and the singleton itself are dropped, so
                // nothing from this consent flow is kept.
                ConfigStore.instance?.apply {
                    consentInfo = null
                    form = null
                    callback = null
                }
                ConfigStore.instance = null
            }
        } else {
            // formError can be null here when consent info was missing, and then the logged
            // message is "null".
            Log2.log(
                "ConsentManager onConsentFormDismissed:" + formError?.message
            )
            val dismissCallback = dialogHelper.callback
            dismissCallback?.onDismissed()
        }

    }
}
