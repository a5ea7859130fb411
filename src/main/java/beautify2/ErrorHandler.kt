package beautify2

import app.enhancer.net.ApiException
import java.io.IOException
import org.json.JSONException

/** Sorts server result codes and request failures into the kinds the screens report. */
object ErrorHandler {
    /** Order matters: callers map the ordinal to a status number. */
    enum class ErrorKind { NETWORK, SERVER, CONTENT, LIMIT, UNKNOWN }

    enum class ExceptionType { SERVER, NETWORK, CLIENT, UNKNOWN }

    enum class ErrorCategory { WAITING, FAILED }

    /** Known result codes: kind and short name. */
    @JvmField
    val errorMap: Map<Int, Pair<ErrorKind, String>> = mapOf(
        214 to (ErrorKind.CONTENT to "non-compliant"),
        216 to (ErrorKind.CONTENT to "non-compliant"),
        228 to (ErrorKind.CONTENT to "non-compliant"),
        234 to (ErrorKind.CONTENT to "non-compliant"),
        215 to (ErrorKind.SERVER to "model"),
        233 to (ErrorKind.SERVER to "model"),
        217 to (ErrorKind.LIMIT to "creditslack"),
        235 to (ErrorKind.LIMIT to "creditslack"),
    )

    @JvmStatic
    fun kindFor(code: Int): ErrorKind = errorMap[code]?.first ?: ErrorKind.LIMIT

    /** A code that only means "not yet" (credit or queue limit) keeps the task waiting. */
    @JvmStatic
    fun categoryOf(code: Int): ErrorCategory =
        if (errorMap[code]?.first == ErrorKind.LIMIT) ErrorCategory.WAITING else ErrorCategory.FAILED

    @JvmStatic
    fun classify(code: Int): ExceptionType = when {
        code >= 500 -> ExceptionType.SERVER
        code <= 0 -> ExceptionType.NETWORK
        code in 400..499 -> ExceptionType.CLIENT
        else -> ExceptionType.UNKNOWN
    }

    /** Maps a request failure to the app's ApiException kinds; null keeps the original error. */
    @JvmStatic
    fun map(t: Throwable): Throwable? = when (t) {
        is ApiException -> t
        is JSONException -> ApiException.ApiParseException(t.message ?: "parse error", t)
        is IOException -> ApiException.ApiClientException(t.message, t)
        else -> null
    }

    @JvmStatic fun mapThrowable(t: Throwable): Throwable? = map(t)
    @JvmStatic fun handle(t: Throwable): Throwable? = map(t)
    @JvmStatic fun handleError(t: Throwable): Throwable? = map(t)
}
