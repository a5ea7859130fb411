package app.media.model

/**
 * An album of media items.
 *
 * @property name             Name of the album
 * @property coverPhotoModel  Item used as the album cover
 * @property photoCount       Number of media items in this album
 * @property isAllPhotoType   Whether this is the album of all photos
 */
data class AlbumModel(
    val name: String,
    var coverPhotoModel: MediaModelState,
    var photoCount: Int,
    val isAllPhotoType: Boolean,
)
