package beautify2

import app.callback.ColorizeCallback
import editor.error.CodedException
import app.request.StringDecoder
import com.ironsource.adqualitysdk.sdk.bridge.B_2

class ColorizeCodeStep {
    suspend fun handleCodedError(callback: ColorizeCallback, e: CodedException) {
        callback.onError(e.code, e)
        when (e.code) {
            202, 203, 204 -> {
                callback.onMessage(StringDecoder.decode("", ""), B_2.a(e.code, "", "", StringBuilder()))
            }
            210, 211, 212, 213 -> {
                callback.onMessage(StringDecoder.decode("", ""), B_2.a(e.code, "", "", StringBuilder()))
            }
            322, 323 -> {
                callback.onMessage(StringDecoder.decode("", ""), B_2.a(e.code, "", "", StringBuilder()))
            }
        }
    }
}
