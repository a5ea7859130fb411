package beautify2

import app.enhancer.EnhancerCallback as QueryCallback
import app.request.StringDecoder
import com.ironsource.adqualitysdk.sdk.bridge.B_2
import editor.error.BlurException

class ErrorCodeDispatchStep(private val processor: QueryCallback,private val error:BlurException) {


    suspend fun execute()
    {
        val code = error.code
        processor.reportError(code,error)
        when(code){
            322, 323 -> processor.showException(StringDecoder.c("", ""),
                B_2.a(code, "", "", StringBuilder()))
            202, 203, 204 -> processor.showException(StringDecoder.c("", ""),
                B_2.a(code, "", "", StringBuilder()))
            210, 211, 212, 213 -> processor.showException(StringDecoder.c("", ""),
                B_2.a(code, "", "", StringBuilder()))
            220, 221, 222, 223 -> processor.showException(StringDecoder.c("", ""),
                B_2.a(code, "", "", StringBuilder()))
        }
    }
}
