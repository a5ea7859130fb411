package beautify2

import app.enhancer.EnhancerCallback as QueryCallback
import app.request.StringDecoder
import com.ironsource.adqualitysdk.sdk.bridge.B_2
import editor.error.BlurException
import editor.error.CodedException

class ErrorReportContinuation(
    private val callback: QueryCallback,
    private val error: BlurException
) {
    operator fun invoke() {
        val codedError = error as CodedException
        val code = codedError.code

        callback.reportError(code, codedError)

        when (code) {
            202,
            203,
            204,
            210,
            211,
            212,
            213,
            220,
            221,
            222,
            223 -> {
                val errorTitle = StringDecoder.decode("", "")
                callback.showException(errorTitle, B_2.a(code, "", "", StringBuilder()))
            }
            322,
            323 -> {
                val errorTitle = StringDecoder.decode("", "")
                callback.showException(errorTitle, B_2.a(code, "", "", StringBuilder()))
            }
        }
    }
}
