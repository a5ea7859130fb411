/*
 * Handles the two outcomes of the save dialog on the result screen. Dismissal only logs an
 * analytics event. Confirmation also logs one, then records a purchase source with the billing
 * singleton, calls prepareAdState on the activity, prepares AdHelper and launches billing with
 * code 8. isFacial picks the middle fragment of each event and source string.
 */
package ai.photo.enhancer.photoclear.process.f_a_result

import a.StringBuilderHelper
import app.request.StringDecoder
import a.StringMixer
import b0.SaveDialog
import b6.Analytics
import d.AdHelper
import log.Logger
import o5.BillingHolder

class ResultDialogListener(private val isFacial: Boolean, private val activity: ResultShowActivity) : SaveDialog.Listener {

    override fun onConfirm() {
        // with makes the activity the receiver, so this below is the activity, passed as context
        // to billing and AdHelper.
        with(activity) {
            var action = StringDecoder.decode("", "") +
                    (if (isFacial) StringDecoder.decode("", "") else StringDecoder.decode("", "")) +
                    StringDecoder.decode("", "")
            val eventName = StringMixer.combine("", "", action, "", "")

            if (Logger.enabled) Analytics.logEvent(
                Analytics.Instance, eventName,
                StringBuilderHelper.build("", "", StringBuilder(), action), null, 0L, 12
            )

            Analytics.logEvent(Analytics.Instance, eventName, action, null, 0L, 12)

            // The source is recorded on this singleton before launch is called on the same
            // singleton.
            val billing = BillingHolder.Billing.getInstance(this)

            action = StringDecoder.decode("", "") +
                    (if (isFacial) StringDecoder.decode("", "") else StringDecoder.decode("", "")) +
                    StringDecoder.decode("", "")

            billing.recordSource(action)
            prepareAdState()
            val source = StringDecoder.decode("", "")
            AdHelper.Instance.prepare(this)
            BillingHolder.Billing.getInstance(this).launch(this, 8, source, false)
        }
    }

    override fun onDismiss() {
        // These are the same logging steps as the first event on confirmation, with no billing or
        // ad call.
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
