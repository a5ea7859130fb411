package tasks

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity

/** Click on the editor's credit balance (kind 1): opens the credit detail screen. */
class CreditDetailClick(val target: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        (target as BrareLorActivity).openCreditDetail()
    }
}
