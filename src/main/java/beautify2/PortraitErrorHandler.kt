package beautify2

import app.process2.PortraitListenerAdapter
import app.request.StringDecoder
import com.ironsource.adqualitysdk.sdk.bridge.B_2
import editor.error.CodedException

class PortraitErrorHandler(
    private val listener: PortraitListenerAdapter,
    private val error: CodedException,
) {


    operator fun invoke(){
        val code = error.code
        listener.onError(code, error)
        when (code) {
            322, 323 -> {
                listener.onException(
                    StringDecoder.decodeString(
                        "",
                        ""
                    ),
                    B_2.a(
                        code,
                        "",
                        "",
                        StringBuilder()
                    )
                )
            }

            202, 203, 204 -> {
                listener.onException(
                    StringDecoder.decodeString(
                        "",
                        ""
                    ),
                    B_2.a(
                        code,
                        "",
                        "",
                        StringBuilder()
                    )
                )
            }

            210, 211, 212, 213 -> {
                listener.onException(
                    StringDecoder.decodeString(
                        "",
                        ""
                    ),
                    B_2.a(
                        code,
                        "",
                        "",
                        StringBuilder()
                    )
                )
            }

            224, 225, 226, 227 -> {
                // Codes 224..227 are shown as message codes 1001..1004
                val messageCode = when (code) {
                    224 -> 1001
                    225 -> 1002
                    226 -> 1003
                    else -> 1004
                }
                listener.showMessage(
                    B_2.a(
                        messageCode,
                        "",
                        "",
                        StringBuilder()
                    ), false
                )
            }
        }
    }
}
