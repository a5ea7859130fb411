/*
 * Immutable value pairing an s3RelativePath string with its preUploadUrl string.
 */
package app.net2

data class BrareLorPreSignItem(
    val s3RelativePath: String,
    val preUploadUrl: String,
)
