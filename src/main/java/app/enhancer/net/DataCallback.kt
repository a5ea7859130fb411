package app.enhancer.net

/**
 * Receives the decrypted response body on success, or the failure, from the query callbacks.
 */
interface DataCallback {
    fun onSuccess2(data: String)
    fun onFailure(e: Exception)
}
