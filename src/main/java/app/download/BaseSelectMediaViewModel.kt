package app.download

/**
 * What a video-fix download needs to know about its result: the signed URL, the result id and
 * when the URL expires. Polling fills it in; the download reads it and reports its progress here.
 */
class BaseSelectMediaViewModel {
    var signUrl: String = ""
        private set
    var resultId: String = ""
        private set
    var expireTime: Long = 0L
        private set

    /** Bytes written so far and the expected total (-1 when the server gives no length). */
    @Volatile
    var downloaded: Long = 0L
    @Volatile
    var total: Long = -1L

    fun prepare(signUrl: String, resultId: String, expireTime: Long) {
        this.signUrl = signUrl
        this.resultId = resultId
        this.expireTime = expireTime
        downloaded = 0L
        total = -1L
    }
}
