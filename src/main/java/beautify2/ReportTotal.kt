package beautify2

import app.request.StringDecoder
import com.applovin.impl.H_2

suspend fun reportTotal(callback: ColorizeCallback, ms: Long) {
    val sec = ms / 10L
    val t = if (sec >= 10L) StringDecoder.decode("", "") else sec.toString()
    callback.showMessage(H_2.a("", "", t, StringBuilder()), false)
}
