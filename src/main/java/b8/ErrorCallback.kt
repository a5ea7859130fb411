package b8

/**
 * Told why a billing query could not be answered.
 */
interface ErrorCallback {
    fun onError(s: String?)
}
