/*
 * Holds one image record as an immutable value; every field has a default, so it can be built
 * empty.
 */
package app.model

data class ImageMapModel(
    val id: Long? = null,
    val remoteImagePath: String? = null,
    val fileName: String? = null,
    val localPath: String? = null,
    val sourcePath: String? = null,
    val saveStatus: Int = 0,
    val expireTime: Long = 0L
)
