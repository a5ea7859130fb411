package app.preload

import crypto.StringDecoder

object PreloadConstants {
    val urlsKey = StringDecoder.decode("", "")
    val resultKey = StringDecoder.decode("", "")

    // Decoded but not stored.
    init {
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
    }
}
