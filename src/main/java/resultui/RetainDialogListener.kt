package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import app.analytics.EventLogger
import dialogs.RetainOfferDialog

/**
 * The retain dialog's choices: the paywall (request 208; the page closes the dialog on return),
 * or leave through the save sheet opened from back.
 */
class RetainDialogListener(private val activity: NewResultShowActivity, private val isNew: Boolean) : RetainOfferDialog.Listener {
    override fun onClaim() {
        EventLogger.logIap("a_iap_viewexit2_click_" + if (isNew) "new" else "old")
        activity.iapSource = 50
        IapActivity.start(activity, 7, 7, 208, activity.processType, null)
    }

    override fun onLeave() {
        activity.retainDialog?.notifyDismiss = false
        activity.retainDialog?.dismissDialog()
        activity.showSaveDialog(false, true)
    }

    override fun onDismiss() {
        EventLogger.logIap("a_iap_viewexit2_close_" + if (isNew) "new" else "old")
    }
}
