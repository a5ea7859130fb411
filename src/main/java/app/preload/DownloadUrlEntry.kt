package app.preload

/**
 * One signed url the server gave for a requested storage key: the key (file id), the url, and the
 * time after which the url must be asked for again.
 */
data class DownloadUrlEntry(
    val fileId: String,
    val url: String,
    val expireTime: Long = 0L,
) {
    /** The key under its other names at the call sites. */
    val id: String get() = fileId
    val fileName: String get() = fileId

    /** The signed url under the name the upload steps use. */
    val signUrl: String get() = url
}
