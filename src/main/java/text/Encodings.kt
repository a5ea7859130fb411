package text

import java.nio.charset.Charset

/** The text encoding used for byte comparisons. */
object Encodings {
    @JvmField
    val charset: Charset = Charsets.UTF_8
}
