/*
 * Sealed hierarchy of four API error kinds (auth, server, parse, client), each passing message and
 * cause unchanged to Exception; only the parse kind requires a non-null message.
 */
package app.enhancer.net

sealed class ApiException(
    message: String?,
    cause: Throwable?
) : Exception(message, cause) {

    class ApiAuthException(
        message: String?,
        cause: Throwable?
    ) : ApiException(message, cause)

    class ApiServerException(
        message: String?,
        cause: Throwable?
    ) : ApiException(message, cause)

    class ApiParseException(
        message: String,
        cause: Throwable?
    ) : ApiException(message, cause)

    class ApiClientException(
        message: String?,
        cause: Throwable?
    ) : ApiException(message, cause)
}
