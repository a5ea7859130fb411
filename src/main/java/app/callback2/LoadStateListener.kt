/*
 * Callback contract for loading and visibility toggles plus error, cancel, retry and success
 * outcomes.
 */
package app.callback2

interface LoadStateListener {
    fun setLoading(visible: Boolean)

    fun setVisible(visible: Boolean)

    fun onError2()

    fun onCancel()

    fun onRetry()
    fun onSuccess()
}
