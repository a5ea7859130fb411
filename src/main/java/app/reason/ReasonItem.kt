package app.reason

data class ReasonItem(val index: Int, val content: String, var selected: Boolean = false) {
    /** The reason's text, as a report lists it. */
    val description: String get() = content

    override fun toString(): String = "ReasonType(index=$index, content=$content, selected=$selected)"
}
