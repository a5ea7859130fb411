package app.net2

/**
 * Holds a remote job status with its result URLs and duration.
 */
data class BrareLorRemoteResult(
    val status: Int,
    val url: String,
    val s3Url: String,
    val duration: Int,
) {
    /** The order the status callbacks build it in: status, duration, then the two URLs. */
    constructor(status: Int, duration: Int, url: String, s3Url: String) : this(status, url, s3Url, duration)
}
