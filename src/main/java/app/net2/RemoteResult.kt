package app.net2

/**
 * Holds a remote job status with its result URLs and duration.
 */
data class BrareLorRemoteResult(
    val status: Int,
    val url: String,
    val s3Url: String,
    val duration: Int,
)
