package app.photo.actions

data class ResultTitleEntity(val title: String) : ResultItem {
    override val itemType: Int
        get() = 2

    // marginTop is always null and adds nothing to the hash
    override fun hashCode(): Int = (itemType.hashCode() * 31 + title.hashCode()) * 31

    override fun toString(): String = "ResultTitleEntity(itemType=$itemType, title=$title, marginTop=null)"
}
