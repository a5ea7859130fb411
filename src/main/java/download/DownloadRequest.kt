package download

/**
 * One result of a filter run as the query answers it: the result's stored path (kept in the
 * model's result slot) and the address its image is downloaded from.
 */
data class DownloadRequest(
    val url: String,
    val imgUrl: String
)
