package beautify

/** One beautify tool in the tool bar: its id, kind, title/icon/tag resources and whether it is a must-pay tool. */
data class Tool(
    val id: Int,
    val type: Int = id,
    val titleRes: Int = 0,
    val iconRes: Int = 0,
    val tagRes: Int = 0,
    val isMust: Boolean = false,
    /** The tag drawn on the tool in the retouch tool bar; a premium user keeps only the auto tool's. */
    val data: Int? = null,
)
