/*
 * After payment, clears the purchase-requested flag so repeat calls do nothing, then with a stored
 * model sets state 1, waits two seconds and restarts with it.
 */
package app.gartavo

class PaySuccessCoroutine(
    private val controller: GartaVoController
) {
    suspend fun run() {
        if (!controller.isPurchaseRequested()) return
        controller.setPurchaseRequested(false)

        val model = controller.getVideoModel() ?: return
        controller.updateState(1, false)
        kotlinx.coroutines.delay(2000L)
        controller.startWithModel(model)
    }
}
