/*
 * Chooses by actionType: 0 dismisses an IapLowPriceRetentionDialog, and any other value opens the
 * privacy policy from a CreditsDialog2's activity. The input is ignored and Unit is returned.
 */
package ui.iap

import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import brarelor.ui.CreditsDialog2

class ListenerAction(
    private val target: Any,
    private val actionType: Int
) : Function1<Any?, Any> {
    override fun invoke(input: Any?): Any {
        return when (actionType) {

            0 -> {
                val function = target as IapLowPriceRetentionDialog
                function.dismissDialog()
                Unit
            }

            else -> {
                val function = target as CreditsDialog2
                val activity = function.activity
                val launcher = PrivacyPolicyActivity.Launcher
                launcher.open(activity)
                Unit
            }
        }
    }
}
