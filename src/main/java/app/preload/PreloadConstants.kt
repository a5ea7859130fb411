package app.preload

import app.request.StringDecoder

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
