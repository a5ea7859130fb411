package app.avatar.style

/** One generated image of an avatar style, as the style list shows it. */
data class StyleImageItem(
    val id: Long?,
    val styleId: String,
    val localPath: String?,
    val sourcePath: String?,
    /** Stored locally, so it can be shown. */
    val saved: Boolean,
    var selected: Boolean,
)
