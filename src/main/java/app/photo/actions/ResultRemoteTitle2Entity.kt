/*
 * A result-list item of type 5 that holds a title, an icon URL and an isFirst flag.
 */
package app.photo.actions

data class ResultRemoteTitle2Entity(val title: String, val iconUrl: String, val isFirst: Boolean) : ResultItem {
    override val itemType: Int
        get() = 5

    /**
     * Folds the constant itemType in first, then title, iconUrl and isFirst, each step multiplied
     * by 31.
     */
    override fun hashCode(): Int = ((itemType.hashCode() * 31 + title.hashCode()) * 31 + iconUrl.hashCode()) * 31 + isFirst.hashCode()

    override fun toString(): String = "ResultRemoteTitle2Entity(itemType=$itemType, title=$title, iconUrl=$iconUrl, isFirst=$isFirst)"

    /** The icon file name, as the result list loads it. */
    val icon: String get() = iconUrl
}
