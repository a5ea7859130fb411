/*
 * Function-type callback that casts its argument to the tapped option view, selects it on the
 * activity with true and returns Unit.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.ATypeNAIapActivity
import android.view.View

class ATypeNAIapViewClickHandler(
    @JvmField val activity: ATypeNAIapActivity,
) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        val option: View = p as View
        activity.selectOption(option, true)
        return Unit
    }
}
