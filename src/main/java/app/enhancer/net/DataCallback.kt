package app.enhancer.net

/**
 * Receives the decrypted response body on success, or the failure, from the query callbacks.
 */
interface DataCallback {
    fun onSuccess2(data: String) {
        onSuccess(data)
    }
    /** The same answer under its other name; each callback overrides one of the two. */
    fun onSuccess(jsonString: String) {
        onSuccess2(jsonString)
    }
    fun onFailure(e: Exception)
}
