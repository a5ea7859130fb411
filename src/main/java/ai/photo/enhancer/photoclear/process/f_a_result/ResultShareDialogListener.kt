/*
 * Handles the outcomes of the share dialog on the result screen. Dismissal logs an analytics
 * event. Confirmation logs one, records a billing source built from the isFacial choice, calls
 * prepareAdState, prepares AdHelper and launches billing with code 9 on the activity.
 */
package ai.photo.enhancer.photoclear.process.f_a_result

import a.StringBuilderHelper
import app.request.StringDecoder
import a.StringMixer
import b0.ShareDialog
import b6.Analytics
import d.AdHelper
import log.Logger
import o5.BillingHolder

class ResultShareDialogListener(private val isFacial: Boolean, private val activity: ResultShowActivity) :
    ShareDialog.Listener {

    override fun onConfirm() {
        // Inside with, this is the activity, which serves as context for the billing singleton and
        // AdHelper.
        with(activity) {
            val action = StringDecoder.decode("", "") +
                    (if (isFacial) StringDecoder.decode("", "") else StringDecoder.decode("", "")) +
                    StringDecoder.decode("", "")
            val eventName = StringMixer.combine("", "", action, "", "")
            // The extra event built through StringBuilderHelper is sent only when Logger is
            // enabled.
            if (Logger.enabled) Analytics.logEvent(
                Analytics.Instance, eventName,
                StringBuilderHelper.build("", "", StringBuilder(), action), null, 0L, 12
            )
            Analytics.logEvent(Analytics.Instance, eventName, action, null, 0L, 12)
            // The source string is built inline with the same isFacial switch and recorded before
            // launch.
            BillingHolder.Billing.getInstance(this)
                .recordSource(
                    StringDecoder.decode("", "") +
                            (if (isFacial) StringDecoder.decode("", "") else StringDecoder.decode("", "")) +
                            StringDecoder.decode("", "")
                )
            prepareAdState()
            val source = StringDecoder.decode("", "")
            AdHelper.Instance.prepare(this)
            BillingHolder.Billing.getInstance(this).launch(this, 9, source, false)

        }
    }

    override fun onDismiss() {
        // Dismissal stops after logging; no billing or ad step runs.
        val action = StringDecoder.decode("", "") +
                (if (isFacial) StringDecoder.decode("", "") else StringDecoder.decode("", "")) +
                StringDecoder.decode("", "")
        val eventName = StringMixer.combine("", "", action, "", "")

        if (Logger.enabled) Analytics.logEvent(
            Analytics.Instance, eventName,
            StringBuilderHelper.build("", "", StringBuilder(), action), null, 0L, 12
        )

        Analytics.logEvent(Analytics.Instance, eventName, action, null, 0L, 12)
    }
}
