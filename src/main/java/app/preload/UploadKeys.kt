package app.preload

import app.request.StringDecoder

object UploadKeys {
    val TOKEN_KEY = StringDecoder.decode("", "")
    val URLS_KEY = StringDecoder.decode("", "")

    init {
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
    }
}
