package download

/**
 * A filter query's answer: the results ready so far, and whether the run has finished (the
 * server answered 200 rather than -1).
 */
data class ItemResult(
    val items: List<DownloadRequest>,
    val finished: Boolean
)
