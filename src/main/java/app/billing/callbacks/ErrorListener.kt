package app.billing.callbacks

/**
 * Signals either normal completion or a failure with its Throwable.
 */
interface ErrorListener {

    fun onFinished()
    fun onFailure2(ex: Throwable)
    /** A purchase-type change counts as a normal completion. */
    fun onPurchaseTypeUpdate() = onFinished()


}
