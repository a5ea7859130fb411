package result

/** A file uploaded for enhancing: its local path and its name in remote storage. */
data class EnhanceScope(
    val localPath: String,
    val remoteName: String,
)
