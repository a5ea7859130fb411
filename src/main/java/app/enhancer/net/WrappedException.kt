/*
 * A sealed pair of exception types, each built from a cause alone.
 */
package app.enhancer.net

sealed class WrappedException(cause: Throwable?) : Exception(cause) {
    class WrappedIOException(cause: Throwable?) : WrappedException(cause)
    class WrappedCallException(cause: Throwable?) : WrappedException(cause)
}
