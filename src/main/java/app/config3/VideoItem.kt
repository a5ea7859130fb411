package app.config3

/** One built-in AI video entry with its localized guide title and content. */
data class VideoItem(
    val videoId: String,
    val videoName: String,
    val personType: Int,
    val listTag: String,
    val likeCount: Int,
    val shareCount: Int,
    val guideTitle: List<JsonPair>,
    val guideContent: List<JsonPair>
)
