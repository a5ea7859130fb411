/*
 * Click handler that ignores the CreditsSelectView passed in and forwards its stored position to
 * the activity's credits option selection.
 */
package app.credits2

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.brarelor.widght.CreditsSelectView

class CreditsSelectAction(private val activity: MiroToActivity, private val position: Int) : Function1<CreditsSelectView, Unit> {
    override fun invoke(view: CreditsSelectView) {
        activity.selectCreditsOption(this.position)
    }
}
