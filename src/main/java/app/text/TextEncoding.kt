package app.text

import java.nio.charset.Charset

/** The charset the signature guards turn their strings into bytes with. */
object TextEncoding {
    val charset: Charset = Charsets.UTF_8
    val encoding: Charset get() = charset
}
