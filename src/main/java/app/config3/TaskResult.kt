package app.config3

/** One stencil of a built-in tag: its face count, tag, image id and the webp file of that image. */
data class TaskResult(
    val faceCount: Int,
    val tag: String,
    val id: String,
    val webp: String,
)
