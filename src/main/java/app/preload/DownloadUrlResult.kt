package app.preload

/** The signed urls the server gave for a list of storage keys, in request order. */
data class DownloadUrlResult(val entries: List<DownloadUrlEntry>) {
    /** The same entries under the name the download steps use. */
    val urls: List<DownloadUrlEntry> get() = entries
}
