package app.reason

data class ReasonItem(val index: Int, val content: String, var selected: Boolean = false) {
    override fun toString(): String = "ReasonType(index=$index, content=$content, selected=$selected)"
}
