/*
 * Dismisses the activity's stay pop on any result, including false or null.
 */
package app.credits2

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import app.callbacks.BooleanCallback

class PurchaseResultCallback(private val activity: MiroToActivity) : BooleanCallback {
    override fun onResult(result: Boolean?) {
        this.activity.dismissStayPop()
    }
}
