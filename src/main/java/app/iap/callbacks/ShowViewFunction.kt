/*
 * Casts the argument to a View, selects it as the plan with the flag true, and returns Unit.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity
import android.view.View
import kotlin.Function1

class ShowViewFunction(private val activity: AIapActivity) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        val view = p1 as View
        activity.selectPlan(view, true)
        return Unit
    }
}
