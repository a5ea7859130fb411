package beautify2

import com.ironsource.adqualitysdk.sdk.bridge.B_2
import editor.error.LookupException

suspend fun handleError(callback: ColorizeCallback, e: LookupException) {
    val code = e.code
    callback.onError(code, e)
    when (code) {
        220, 221, 222, 223 -> callback.showMessage(B_2.a(code, "", "", StringBuilder()), false)
        322, 323 -> callback.showMessage(B_2.a(code, "", "", StringBuilder()), false)
    }
}
